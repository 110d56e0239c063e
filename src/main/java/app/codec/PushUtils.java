package app.codec;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.t0_2;
import com.xiaomi.push.service.u0_2;

import errors.ErrorCodes;
import files.DirFilter;
import http.RequestConfig;
import logging.Logger2;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class PushUtils {
    public static long lastCheckTime;

    // Rough byte count of a request to the given url and its response
    public static int estimateTraffic(RequestConfig config, String url, ArrayList params, String response) {
        // config and params do not affect the result.
        int urlLength = url.length();

        int respTraffic = 0;
        // A null or empty response counts as 0 bytes, so the estimate is 1080 plus the url length.
        if (!TextUtils.isEmpty(response)) {
            try {
                respTraffic = response.getBytes("UTF-8").length;
            } catch (UnsupportedEncodingException e) {
                // ignore.
            }

        }

        // Integer division: for a 1205-byte response and a 30-char url, (1205+243)/1448 = 1,
        // giving 132 + 1080 + 30 + 1205 = 2447.
        return (respTraffic + 243) / 1448 * 132 + 1080 + urlLength + respTraffic;
    }

    public static String resolveServerUrl(Context context) {
        RequestConfig config = new RequestConfig(21);

        // Without a connection, nothing is tried and null is returned.
        if (NetworkManager.isConnected()) {
            try {
                ArrayList ipDesc = new ArrayList();
                HostResolver hostResolver = HostResolver.getInstance();
                if (TextUtils.isEmpty("https://resolver.msg.xiaomi.net/psc/?t=a")) {
                    throw new IllegalArgumentException("the url is empty");
                }
                HostStats ipResult = hostResolver.getHostStats(new URL("https://resolver.msg.xiaomi.net/psc/?t=a").getHost(), true);
                // Mapped urls are tried in order. The base url is appended last unless it is
                // already in the list.
                ArrayList<String> mappedIps = ipResult.mapUrls("https://resolver.msg.xiaomi.net/psc/?t=a");
                if (!mappedIps.contains("https://resolver.msg.xiaomi.net/psc/?t=a")) {
                    mappedIps.add("https://resolver.msg.xiaomi.net/psc/?t=a");
                }
                String result = null;

                Iterator<String> iterator = mappedIps.iterator();
                while (iterator.hasNext()) {
                    String mapped = iterator.next();

                    long requestStart = System.currentTimeMillis();
                    try {
                        result = RequestConfig.fetch(null, mapped, context);
                        // The first non-empty response ends the loop and is recorded with code 0.
                        // Empty responses and IOExceptions are recorded with -1, and the next url
                        // is tried.
                        if (!TextUtils.isEmpty(result)) {
                            long requestTime = System.currentTimeMillis() - requestStart;
                            int traffic = estimateTraffic(config, mapped, null, result);
                            try {
                                ipResult.recordResult(new URL(mapped).getHost(), 0, requestTime, traffic, null);
                            } catch (MalformedURLException e) {
                                // ignore
                            }
                            break;
                        }
                        long requestTime = System.currentTimeMillis() - requestStart;
                        int traffic = estimateTraffic(config, mapped, null, result);
                        try {
                            ipResult.recordResult(new URL(mapped).getHost(), -1, requestTime, traffic, null);
                        } catch (MalformedURLException e) {
                            // ignore
                        }
                    } catch (IOException e) {
                        long requestTime = System.currentTimeMillis() - requestStart;
                        int traffic = estimateTraffic(config, mapped, null, result);
                        try {
                            ipResult.recordResult(new URL(mapped).getHost(), -1, requestTime, traffic, e);
                        } catch (MalformedURLException e2) {
                            // ignore
                        }
                        e.printStackTrace();
                    }
                }
                // When every attempt fails, this is null or empty. An IOException leaves result as
                // set by the previous attempt.
                return result;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static String getOpenDeviceId(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String deviceId;

        try {
            // The token must match the remote interface, and transaction 1 returns the id string.
            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            binder.transact(1, data, reply, 0);
            // A remote exception is rethrown here before the reply is read.
            reply.readException();
            deviceId = reply.readString();
        } finally {
            // Both parcels are recycled even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }

        return deviceId;
    }

    public static String readFileToString(File file) {
        StringWriter sw = new StringWriter();
        Reader in = null;
        try {
            InputStreamReader inr = null;
            try {
                // Decoded with the platform default charset.
                inr = new InputStreamReader(new BufferedInputStream(new FileInputStream(file)));
                in = inr;
                char[] buffer = new char[2048];
                int n;
                while (true) {
                    n = inr.read(buffer);
                    if (n == -1) {
                        break;
                    }
                    sw.write(buffer, 0, n);
                }
                return sw.toString();
            } catch (IOException e) {
                // On read failure the error is logged and null is returned.
                Logger2.info("read file :" + file.getAbsolutePath() + " failure :" + e.getMessage());
            }
        } finally {
            closeQuietly(in);
            closeQuietly(sw);
        }
        return null;

    }

    public static synchronized void recordStart(int stat) {
        // Keys at or above 16777215 are rejected and not stored. A second start for the same key
        // overwrites the earlier time.
        if (stat < 16777215) {
            TimingRegistry.startTimes.put(stat, System.currentTimeMillis());
        } else {
            Logger2.warn("stats key should less than 16777215");
        }
    }

    public static synchronized void recordEnd(int stat, int res, String jobKey) {
        // This is the end timestamp; the elapsed time is taken from it below.
        long cost = System.currentTimeMillis();
        Hashtable<Integer, Long> table = TimingRegistry.startTimes;
        if (table.containsKey(stat)) {

            PacketQueue queue = ServiceHolder.queue;
            Packet packet = queue.newPacket();
            packet.setType(stat);
            // Elapsed milliseconds since recordStart for this key, narrowed to int.
            packet.value = (int) (cost - table.get(stat));
            packet.fieldsSet.set(2, true);
            packet.detail = jobKey;
            // A negative res leaves the result unset.
            if (res > -1) {
                packet.setResult(res);
            }
            queue.submit(packet);
            // The key is removed after submitting, so a second recordEnd for it only logs a
            // warning.
            table.remove(stat);
        } else {
            Logger2.warn("stats key not found");
        }
    }

    public static void recordFailure(int errorCode, IOException cause, String errMsg) {
        PacketQueue queue = ServiceHolder.queue;
        Packet packet = queue.newPacket();
        // The result is 1 on wifi and 0 otherwise, set only when a service is available.
        if (PacketQueue.getService() != null) {
            XMPushService service = PacketQueue.getService().clientId;
            packet.setResult(NetworkManager.isWifi(PacketQueue.getService().clientId) ? 1 : 0);
        }
        // A positive code is sent as type 10000 with the code as value. Otherwise the type and
        // message come from mapping the IOException.
        if (errorCode > 0) {
            packet.setType(10000);
            packet.detail = errMsg;
            packet.value = errorCode;
            packet.fieldsSet.set(2, true);
            queue.submit(packet);
        } else {
            try {
                ErrorInfo errorInfo = ErrorMapper.mapIOException(cause);
                packet.setType(ErrorCodes.toStatCode(errorInfo.type));
                packet.annotation = errorInfo.message;
                packet.detail = errMsg;
                // A NullPointerException while mapping or submitting drops the packet silently.
                queue.submit(packet);
            } catch (NullPointerException e) {
                // ignore
            }
        }
    }

    public static void setOpenDeviceFlag(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            // Transaction 2 replies with an int that is read and discarded.
            binder.transact(2, data, reply, 0);
            reply.readException();
            reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public static void addConnectionJob(XMPushService service, t0_2 connection) {
        PendingBind task = new PendingBind();
        task.completed = false;
        task.service = service;
        task.status = u0_2.binding;
        task.client = connection;
        connection.o.add(task);
        task.sequence = service.a_18();
    }

    /**
     * Null is ignored, and any exception from close is swallowed.
     */
    public static void closeQuietly(Closeable entry) {
        try {
            if (entry != null) {
                entry.close();
            }
        } catch (Exception e) {
            // ignore.
        }
    }

    public static void writeStringToFile(File file, String data) {
        // Parent directories are created only when the file does not yet exist.
        if (!file.exists()) {
            Logger2.info("mkdir " + file.getAbsolutePath());
            file.getParentFile().mkdirs();
        }
        BufferedWriter out = null;
        try {
            BufferedWriter fw = null;
            try {
                // Existing content is replaced, using the default charset. Write failures are
                // logged, not thrown.
                fw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
                out = fw;
                fw.write(data);
            } catch (IOException e) {
                Logger2.info("write file :" + file.getAbsolutePath() + " failure :" + e.getMessage());
            }
        } finally {
            closeQuietly(out);
        }
    }

    public static void recordEvent(String event, int eventType, int gap, int count) {
        PacketQueue queue = ServiceHolder.queue;
        Packet packet = queue.newPacket();
        // Category 0 is marked set by bit 0, and value by bit 2, as in recordEnd.
        packet.category = 0;
        BitSet flags = packet.fieldsSet;
        flags.set(0, true);
        packet.setType(eventType);
        packet.value = gap;
        flags.set(2, true);
        packet.detail = event;
        packet.setResult(count);
        queue.submit(packet);
    }

    public static void recordException(String message, Exception errorDetail) {
        try {
            // A NullPointerException anywhere in building or submitting drops the event.
            ErrorInfo errorInfo = ErrorMapper.mapException(errorDetail);
            PacketQueue appInfo = ServiceHolder.queue;
            Packet packet = appInfo.newPacket();
            packet.setType(ErrorCodes.toStatCode(errorInfo.type));
            packet.annotation = errorInfo.message;
            packet.detail = message;
            if (PacketQueue.getService() != null) {
                XMPushService xMPushService = PacketQueue.getService().clientId;
                packet.setResult(NetworkManager.isWifi(PacketQueue.getService().clientId) ? 1 : 0);
            }
            appInfo.submit(packet);
        } catch (NullPointerException e) {
            //ignore.
        }
    }

    /**
     * zos is neither finished nor closed here; the caller owns it. IO errors are logged and the
     * current entry is abandoned.
     */
    public static void addFileToZip(ZipOutputStream zos, File srcFile, String baseFolder) {
        InputStream fl = null;
        if (baseFolder == null) {
            baseFolder = "";
        }
        try {
            if (srcFile.isDirectory()) {
                File[] files = srcFile.listFiles();
                // A directory gets an entry ending in the separator. With an empty baseFolder its
                // children are named at the zip root.
                zos.putNextEntry(new ZipEntry(baseFolder + File.separator));
                String folder = "";
                if (!TextUtils.isEmpty(baseFolder)) {
                    folder = baseFolder + File.separator;
                }

                for (int i = 0; i < files.length; i++) {
                    addFileToZip(zos, files[i], folder + files[i].getName());
                }
                if ((files = srcFile.listFiles(new DirFilter(1))) != null) {
                    for (File file : files) {
                        addFileToZip(zos, file, folder + File.separator + file.getName());
                    }
                }
                return;
            }

            // A plain file with no name given is stored under the current time in millis plus
            // ".txt".
            if (!TextUtils.isEmpty(baseFolder)) {
                zos.putNextEntry(new ZipEntry(baseFolder));
            } else {
                Date date = new Date();
                zos.putNextEntry(new ZipEntry(date.getTime() + ".txt"));
            }
            fl = new FileInputStream(srcFile);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fl.read(buffer)) != -1) {
                zos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            Logger2.warn("zipFiction failed with exception:" + e.toString());
        } finally {
            closeQuietly(fl);
        }
    }

    public static void skipField(FieldReader proto, byte type) throws SerializeException {
        // Skips with no effective depth limit.
        skipFieldDepth(proto, type, Integer.MAX_VALUE);
    }

    public static void skipFieldDepth(FieldReader proto, byte type, int maxDepth) throws SerializeException {
        // Each nested level lowers maxDepth by one, so nesting deeper than the limit throws
        // instead of recursing further.
        if (maxDepth <= 0) {
            throw new SerializeException("Maximum skip depth exceeded");
        }
        int i = 0;
        switch (type) {
            case 2:
                proto.readBool();
                break;
            case 3:
                proto.readByte();
                break;
            case 4:
                // Consumes 8 bytes; the converted double is discarded.
                Double.longBitsToDouble(proto.readI64());
                break;
            case 6:
                proto.readI16();
                break;
            case 8:
                proto.readI32();
                break;
            case 10:
                proto.readI64();
                break;
            case 11:
                proto.readString();
                break;
            case 12:
                while (true) {
                    byte fieldType = proto.readFieldBegin().type;
                    // Fields are skipped until a field of type 0 ends the struct.
                    if (fieldType == 0) {
                        break;
                    }
                    skipFieldDepth(proto, fieldType, maxDepth - 1);
                }
                break;
            case 13:
                MapHeader map = proto.readMapBegin();
                while (i < map.size) {
                    // Each map entry is a key followed by its value.
                    skipFieldDepth(proto, map.keyType, maxDepth - 1);
                    skipFieldDepth(proto, map.valueType, maxDepth - 1);
                    i++;
                }
                break;
            case 14:
                ListHeader set = proto.readSetBegin();
                while (i < set.size) {
                    skipFieldDepth(proto, set.elementType, maxDepth - 1);
                    i++;
                }
                break;
            case 15:
                ListHeader list = proto.readListBegin();
                while (i < list.size) {
                    skipFieldDepth(proto, list.elementType, maxDepth - 1);
                    i++;
                }
                break;
            // Unknown types consume nothing.
            default:
                break;
        }
    }

    public static boolean createFileIfAbsent(File canonicalFile) {
        boolean res = false;
        try {
            // Returns true if a file already exists and false for a directory. Any Throwable,
            // including a path with no parent, yields false.
            if (!canonicalFile.isDirectory()) {
                if (canonicalFile.exists()) {
                    return true;
                }
                File parent = canonicalFile.getParentFile();
                if (parent.exists() || parent.mkdirs()) {
                    res = canonicalFile.createNewFile();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return res;
    }

    public static byte[] decodeGzipPayload(byte[] packet) {
        // Input of 4 or more bytes whose first 4 differ from the magic is returned unchanged.
        if (packet.length >= 4) {
            for (int i = 0; i < 4; i++) {
                if (PacketFrame.magic[i] != packet[i]) {
                    return packet;
                }
            }
        }
        PacketFrame pkg;
        if (packet.length >= 4) {
            boolean isCpkg = true;
            for (int i = 0; i < 4; i++) {
                if (PacketFrame.magic[i] != packet[i]) {
                    isCpkg = false;
                    break;
                }
            }

            if (isCpkg) {
                // Header, big-endian: 4 magic, 2 skipped, 1 type, 4 original length and 4
                // compressed length, 15 bytes in all. compLen 100 needs at least 115 bytes.
                ByteBuffer input = ByteBuffer.wrap(packet).order(ByteOrder.BIG_ENDIAN);
                input.getInt();
                input.getShort();
                byte type = input.get();
                int origLen = input.getInt();
                int compLen = input.getInt();
                // Negative lengths, or a compressed length beyond the remaining bytes, return the
                // input as is.
                if (origLen < 0 || compLen < 0 || compLen > input.remaining()) {
                    return packet;
                }
                byte[] content = new byte[compLen];
                input.get(content);

                pkg = new PacketFrame(type, origLen, content);
            } else {
                pkg = new PacketFrame((byte) 0, packet.length, packet);
            }
        } else {
            // Input shorter than 4 bytes is treated as uncompressed and returned unchanged.
            pkg = new PacketFrame((byte) 0, packet.length, packet);
        }
        packet = pkg.payload;
        byte type = pkg.type;
        // Only type 2 is gunzipped. Other nonzero types return the stored payload without its
        // header.
        if (type != 0) {
            switch (type) {
                case 2:
                    int origLength = pkg.length;
                    GZIPInputStream gunzip = null;
                    try {
                        gunzip = new GZIPInputStream(new ByteArrayInputStream(packet));
                        ByteArrayOutputStream origOut = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int remaining = origLength;
                        int n;
                        // Reads at most origLength bytes, however much more the stream holds.
                        while (remaining > 0 && (n = gunzip.read(buffer, 0, Math.min(buffer.length, remaining))) != -1) {
                            origOut.write(buffer, 0, n);
                            remaining -= n;
                        }
                        packet = origOut.toByteArray();
                    } catch (IOException e) {
                        // ignore
                    } finally {
                        if (gunzip != null) {
                            try {
                                gunzip.close();
                            } catch (IOException e) {
                                // ignore
                            }
                        }
                    }
            }
        }
        return packet;
    }

    public static byte[] gzipCompress(byte[] bytes) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(bytes);
            // finish writes the gzip trailer before the bytes are collected.
            gzipOutputStream.finish();
            gzipOutputStream.close();

            bytes = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            return bytes;
        } catch (Exception e) {
            return bytes;
        }

    }

    public static void copyFile(File srcFile, File destFile) throws IOException {
        String file1 = srcFile.getAbsolutePath();
        String file2 = destFile.getAbsolutePath();
        // Same path returns early; opening the output would otherwise truncate the source before
        // it is read.
        if (file1.equals(file2)) {
            return;
        }
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(srcFile);
            // An existing destination is overwritten.
            output = new FileOutputStream(destFile);
            int bytesRead;
            byte[] buffer = new byte[1024];
            while ((bytesRead = input.read(buffer)) >= 0) {
                output.write(buffer, 0, bytesRead);
            }
        } finally {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        }
    }
}
