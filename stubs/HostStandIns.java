/*
 * Registers the Android-side stand-ins of stubs/ with Robolectric, which lacks these providers:
 * the Downloads media provider (FileDownloadsProvider) and a documents provider for a picked
 * folder (FileDocumentsProvider), both over folders under [root].
 */
package stubs;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.provider.DocumentsContract;
import java.io.File;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

public final class HostStandIns {
    /** The picked folder's tree URI, as OpenDocumentTree would give it. */
    public static final Uri TREE_URI = DocumentsContract.buildTreeDocumentUri(FileDocumentsProvider.AUTHORITY, FileDocumentsProvider.ROOT_ID);

    public static FileDownloadsProvider downloads;

    private HostStandIns() {}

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
        Robolectric.buildContentProvider(FileDocumentsProvider.class).create(documents);
        // Listed as a documents provider, so that DocumentsContract.isDocumentUri knows its URIs.
        ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addOrUpdateProvider(documents);
        packages.addIntentFilterForProvider(new ComponentName(documents.packageName, documents.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
    }
}
