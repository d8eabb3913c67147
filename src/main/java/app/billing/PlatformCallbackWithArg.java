/*
 * Holds a bridge and a text so that showToast with that text can be handed around as a Runnable
 * and run later.
 */
package app.billing;

// 带参数的平台回调包装类，支持传递字符串参数到目标桥接
class PlatformCallbackWithArg implements Runnable {
    final UnityBridge target;  // 目标桥接对象
    final String arg;          // 传递的字符串参数

    PlatformCallbackWithArg(UnityBridge target, String arg) {
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void run() {
        target.showToast(arg);
    }
}
