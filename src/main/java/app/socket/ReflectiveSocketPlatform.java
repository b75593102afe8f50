/*
 * Adds nothing to SocketClassPlatform, and its constructor may throw NoSuchMethodException.
 */
package app.socket;

// 反射平台: 自定义构造函数
public final class ReflectiveSocketPlatform extends SocketClassPlatform {
  public ReflectiveSocketPlatform(Class cls) throws NoSuchMethodException {
    super(cls);
  }
}
