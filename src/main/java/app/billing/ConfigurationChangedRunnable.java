/*
 * Wraps a bridge so that its onConfigurationChanged call can be handed around and run later as a
 * Runnable.
 */
package app.billing;

class ConfigurationChangedRunnable implements Runnable {
    final UnityBridge target;  // 目标桥接对象

    ConfigurationChangedRunnable(UnityBridge target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.onConfigurationChanged();
    }
}
