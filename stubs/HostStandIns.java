/*
 * Registers the Android-side stand-ins of stubs/ with Robolectric, which lacks these providers:
 * the Downloads media provider (FileDownloadsProvider) and a documents provider for a picked
 * folder (FileDocumentsProvider), both over folders under [root].
 */
package stubs;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import java.io.File;
import java.io.FileNotFoundException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

public final class HostStandIns {
    /** The picked folder's tree URI, as OpenDocumentTree would give it. */
    public static final Uri TREE_URI = DocumentsContract.buildTreeDocumentUri(FileDocumentsProvider.AUTHORITY, FileDocumentsProvider.ROOT_ID);

    public static FileDownloadsProvider downloads;

    private HostStandIns() {}

    /**
     * Robolectric's ContentResolver queries a provider in the pre-O form, which DocumentsProvider
     * refuses (DocumentFile then lists no children, so a folder made once is never found again).
     * This front passes such a query on in the Bundle form, and every other call unchanged.
     */
    public static final class DocumentsFront extends ContentProvider {
        static FileDocumentsProvider documents;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return documents.query(uri, projection, (Bundle) null, null);
        }
        @Override public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
            return documents.query(uri, projection, queryArgs, signal);
        }
        @Override public Bundle call(String method, String arg, Bundle extras) { return documents.call(method, arg, extras); }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException { return documents.openFile(uri, mode); }
        @Override public String getType(Uri uri) { return documents.getType(uri); }
        @Override public Uri insert(Uri uri, ContentValues values) { return documents.insert(uri, values); }
        @Override public int delete(Uri uri, String selection, String[] args) { return documents.delete(uri, selection, args); }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return documents.update(uri, values, selection, args); }
    }

    /** Downloads are kept under root/downloads, the picked folder is root/picked. */
    public static void register(File root) {
        FileDownloadsProvider.root = new File(root, "downloads");
        FileDocumentsProvider.root = new File(root, "picked");
        FileDownloadsProvider.root.mkdirs();
        FileDocumentsProvider.root.mkdirs();

        ProviderInfo media = new ProviderInfo();
        media.authority = "media";
        media.exported = true;
        downloads = Robolectric.buildContentProvider(FileDownloadsProvider.class).create(media).get();

        ProviderInfo documents = new ProviderInfo();
        documents.authority = FileDocumentsProvider.AUTHORITY;
        documents.exported = true;
        documents.grantUriPermissions = true;
        documents.readPermission = android.Manifest.permission.MANAGE_DOCUMENTS;
        documents.writePermission = android.Manifest.permission.MANAGE_DOCUMENTS;
        documents.packageName = RuntimeEnvironment.getApplication().getPackageName();
        documents.name = FileDocumentsProvider.class.getName();
        DocumentsFront.documents = Robolectric.buildContentProvider(FileDocumentsProvider.class).create(documents).get();
        // Registered last under the same authority, the front takes the provider's calls.
        Robolectric.buildContentProvider(DocumentsFront.class).create(documents);
        // Listed as a documents provider, so that DocumentsContract.isDocumentUri knows its URIs.
        ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addOrUpdateProvider(documents);
        packages.addIntentFilterForProvider(new ComponentName(documents.packageName, documents.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
    }
}
