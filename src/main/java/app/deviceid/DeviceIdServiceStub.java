/*
 * Converts a raw IBinder into the DeviceIdService interface.
 */
package app.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class DeviceIdServiceStub extends Binder implements DeviceIdService {
    public static DeviceIdService asInterface(IBinder obj) {
        // A null binder maps to a null service.
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
        // When no in-process implementation is registered under this descriptor, calls are
        // marshalled through a new proxy over the binder.
        if (iin == null || !(iin instanceof DeviceIdService)) {
            DeviceIdServiceProxy proxy = new DeviceIdServiceProxy();
            proxy.remote = obj;
            return proxy;
        }
        return (DeviceIdService) iin;
    }
}
