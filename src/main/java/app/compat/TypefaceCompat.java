/*
 * Resolves a Typeface for a font family entry and caches it. Provider entries try a named system
 * family first, then the provider font cache, then either a blocking fetch on the calling thread
 * or a background fetch. File-based entries go through a platform loader picked once at class init
 * by SDK level. Background fetches for the same key share one task: a lock-guarded map in
 * FontFetcher queues later callers' callbacks, and only the first caller starts the task. Any
 * non-null result is stored in a 16-entry LRU cache under the key from buildCacheKey.
 */
package app.compat;

import app.book.parser.InsetsControllerHolder;
import app.collection.LruCache;
import app.collection.SimpleArrayMap;
import app.dispatch.DispatchRunnable;
import app.fontprovider.FetchCallback;
import app.fontprovider.FontFetchTask;
import app.fontprovider.FontFetcher;
import app.fontprovider.FontRequest;
import app.fontprovider.HandlerExecutor;
import app.fontprovider.ReplyRunnable;
import app.fontprovider.TypefaceResult;
import app.res.FontCallback;
import app.res.FontFamilyEntry;
import app.res.FontFilesEntry;
import app.res.ProviderFontEntry;
import app.state.DocumentFile;
import app.typeface.TypefaceLoader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;

import androidx.compose.ui.text.font.AndroidFontLoader_androidKt$loadAsync$2$1;

import java.util.ArrayList;
import java.util.List;

public abstract class TypefaceCompat {
    /**
     * Written only by fetchTypeface, and only with non-null typefaces; the capacity of 16 is set
     * in the static initializer.
     */
    public static final LruCache fontCache;
    /**
     * Picked once in the static initializer; every file-based entry is loaded through it.
     */
    public static TypefaceLoader platformFontLoader;

    static {
        // The trace section brackets loader selection and cache creation so the class init cost
        // shows up in system traces.
        Trace.beginSection("TypefaceCompat static init");
        if (Build.VERSION.SDK_INT >= 29) {
            platformFontLoader = new TypefaceLoaderApi29();
        } else {
            platformFontLoader = new TypefaceLoaderBase();
        }
        fontCache = new LruCache(16);
        Trace.endSection();
    }

    /**
     * Returns the typeface, or null when a background fetch was queued or started, or when loading
     * failed. A null callback means a blocking fetch, and a blocking fetch with a fallback request
     * throws IllegalArgumentException.
     */
    public static Typeface fetchTypeface(Context context, FontFamilyEntry entry, Resources resources, int resId, String path,
            int style, AndroidFontLoader_androidKt$loadAsync$2$1 callback) {
        Typeface resolvedTypeface = null;
        if (entry instanceof ProviderFontEntry) {
            ProviderFontEntry providerEntry = (ProviderFontEntry) entry;
            String systemFamilyName = providerEntry.systemFontFamilyName;
            Typeface typeface = null;
            // A system font family is only used when it resolves to something other than the default typeface.
            if (systemFamilyName != null && !systemFamilyName.isEmpty()) {
                resolvedTypeface = Typeface.create(systemFamilyName, 0);
                // A result equal to the default typeface counts as no match, so the provider
                // request is used instead.
                Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, 0);
                if (resolvedTypeface != null && !resolvedTypeface.equals(defaultTypeface)) {
                    typeface = resolvedTypeface;
                }
                // resolvedTypeface ends up null unless a distinct system typeface was found.
                resolvedTypeface = typeface;
            }
            if (resolvedTypeface != null) {
                if (callback != null) {
                    callback.callbackSuccessAsync(resolvedTypeface, (Handler) null);
                }
                return resolvedTypeface;
            }
            // Without a callback the font is fetched synchronously.
            boolean isBlocking = callback == null;
            Handler handler = FontCallback.getHandler(null);
            // The holder carries the caller's callback into the dispatch runnables and the result
            // handler built below.
            InsetsControllerHolder callbackHolder = new InsetsControllerHolder();
            callbackHolder.callback = callback;
            FontRequest fallbackRequest = providerEntry.fallbackRequest;
            // The primary request comes first and the fallback second. List.of rejects null
            // elements, so request must be non-null.
            List requests = fallbackRequest != null ? List.of(providerEntry.request, fallbackRequest) : List.of(providerEntry.request);
            HandlerExecutor handlerExecutor = new HandlerExecutor(handler);
            // In the blocking path this object receives the fetch result; in the background path
            // it is wrapped by the pending callback.
            DocumentFile documentFile = new DocumentFile(7, callbackHolder, handlerExecutor);
            if (isBlocking) {
                if (requests.size() > 1) {
                    throw new IllegalArgumentException("Fallbacks with blocking fetches are not supported for performance reasons");
                }
                FontRequest request = (FontRequest) requests.get(0);
                // The key is built from the single request, so blocking lookups share cache
                // entries with background fetches that have no fallback.
                String cacheKey = FontFetcher.createCacheKey(List.of(request));
                Typeface cachedTypeface = (Typeface) FontFetcher.cache.get(cacheKey);
                if (cachedTypeface != null) {
                    // A cache hit is returned at once, and the holder still gets the typeface
                    // through the handler executor.
                    handlerExecutor.execute(new DispatchRunnable(1, callbackHolder, cachedTypeface));
                    resolvedTypeface = cachedTypeface;
                } else {
                    TypefaceResult result = FontFetcher.fetchSync(cacheKey, context, List.of(request));
                    // result.typeface may be null, in which case nothing is put into fontCache.
                    documentFile.deliver(result);
                    resolvedTypeface = result.typeface;
                }
            } else {
                // The key covers the whole request list, fallback included.
                String requestKey = FontFetcher.createCacheKey(requests);
                Typeface cachedTypeface = (Typeface) FontFetcher.cache.get(requestKey);
                if (cachedTypeface != null) {
                    handlerExecutor.execute(new DispatchRunnable(1, callbackHolder, cachedTypeface));
                    resolvedTypeface = cachedTypeface;
                } else {
                    FetchCallback pendingCallback = new FetchCallback(documentFile, 0);
                    boolean isFirstRequest;
                    // Callbacks for a request that is already running are queued instead of starting another fetch.
                    synchronized (FontFetcher.lock) {
                        SimpleArrayMap pendingRequests = FontFetcher.pendingCallbacks;
                        // A non-null list means a fetch for this key is already running.
                        ArrayList<FetchCallback> callbacks = (ArrayList) pendingRequests.get(requestKey);
                        if (callbacks != null) {
                            callbacks.add(pendingCallback);
                            isFirstRequest = false;
                        } else {
                            ArrayList<FetchCallback> newCallbacks = new ArrayList<>();
                            newCallbacks.add(pendingCallback);
                            pendingRequests.put(requestKey, newCallbacks);
                            isFirstRequest = true;
                        }
                    }
                    if (!isFirstRequest) {
                        // Queued callers get null back and skip the fontCache put.
                        return null;
                    }
                    FontFetchTask fetchTask = new FontFetchTask(requestKey, context, requests);
                    FetchCallback replyCallback = new FetchCallback(requestKey, 1);
                    // new Handler() needs a Looper on the current thread, so threads without one
                    // reply on the main looper.
                    Handler replyHandler = Looper.myLooper() == null ? new Handler(Looper.getMainLooper()) : new Handler();
                    ReplyRunnable replyRunnable = new ReplyRunnable();
                    replyRunnable.task = fetchTask;
                    replyRunnable.callback = replyCallback;
                    replyRunnable.handler = replyHandler;
                    // The task runs on FontFetcher's executor. resolvedTypeface stays null, so the
                    // first caller also returns null.
                    FontFetcher.executor.execute(replyRunnable);
                }
            }
        } else {
            // Any entry that is not a ProviderFontEntry must be a FontFilesEntry, or this cast
            // throws ClassCastException.
            resolvedTypeface = platformFontLoader.createFromFamilyEntry(context, (FontFilesEntry) entry, resources);
            if (callback != null) {
                if (resolvedTypeface != null) {
                    callback.callbackSuccessAsync(resolvedTypeface, (Handler) null);
                } else {
                    callback.callbackFailAsync(-3, (Handler) null);
                }
            }
        }
        // Only non-null results are cached, so a failed or pending load is tried again on the next
        // call.
        if (resolvedTypeface != null) {
            fontCache.put(buildCacheKey(resources, resId, path, style), resolvedTypeface);
        }
        return resolvedTypeface;
    }

    /** Cache key built from the resource package, path, style and resource id. */
    public static String buildCacheKey(Resources resources, int resId, String path, int style) {
        // With package "app", path "font/serif.ttf", style 0 and resId 42, the key is
        // "app-font/serif.ttf-0-42-0". The trailing 0 is constant.
        return resources.getResourcePackageName(resId) + "-" + path + "-" + style + "-" + resId + "-" + 0;
    }
}
