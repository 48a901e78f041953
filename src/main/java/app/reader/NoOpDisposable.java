package app.reader;

import androidx.compose.runtime.DisposableEffectResult;

/**
 * DisposableEffectResult whose dispose does nothing.
 */
public final class NoOpDisposable implements DisposableEffectResult {
    /**
     * There is nothing to release, so leaving the effect has no side effect.
     */
    @Override public void dispose() {}
}
