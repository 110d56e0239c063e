/*
 * Deferred action that keeps the deep-link URI and reads its str parameter only when run: code 0
 * switches the book tab, 1 opens BookPage, and any other code switches the author tab by dynasty.
 */
package local.androidshared;

import android.net.Uri;

import kotlin.jvm.functions.Function0;

public final class UriPageTask implements Function0 {
    public final int type;
    public final Uri uri;

    public UriPageTask(Uri uri, int i) {
        this.type = i;
        this.uri = uri;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (type) {
            case 0:
                return FlutterMainActivityHelper.switchBookByUri(this.uri);

            case 1:
                return FlutterMainActivityHelper.openBookPage(this.uri);

            default:
                return FlutterMainActivityHelper.switchAuthorDynastyByUri(this.uri);

        }
    }
}
