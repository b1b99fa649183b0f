/*
 * Stand-in for the platform's microservice dispatcher. Each app ships a service registry on the
 * classpath (mservice.properties; the hscs stand-in's mservice-hscs.properties) with lines
 * "app.ServiceName = implementation class"; a call finds the implementation there and invokes the
 * method by name and argument count.
 */
package kd.bos.servicehelper;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

import kd.bos.exception.KDBizException;

public final class DispatchServiceHelper {

    private static Properties registry;

    private DispatchServiceHelper() {
    }

    /**
     * cloudId is ignored in this stub, which finds the implementation in the classpath registry
     * and calls it in the same process, whereas the platform dispatches the call to the app's
     * microservice.
     */
    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName, Object... args) {
        return invoke(newService(appId, serviceName), methodName, args);
    }

    /**
     * 按应用和服务名找实现类并实例化；appId为null时在所有应用中找
     */
    public static Object newService(String appId, String serviceName) {
        String className = null;
        for (String key : registry().stringPropertyNames()) {
            if (key.equals(appId + "." + serviceName) || appId == null && key.endsWith("." + serviceName)) {
                className = registry().getProperty(key).trim();
            }
        }
        if (className == null) {
            throw new KDBizException("service not found: " + appId + "." + serviceName);
        }
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new KDBizException("cannot create service " + className + ": " + e);
        }
    }

    /**
     * 按方法名和参数个数找到方法并调用
     */
    public static Object invoke(Object target, String methodName, Object[] args) {
        Method method = findMethod(target.getClass(), methodName, args.length);
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new KDBizException(cause.toString());
        } catch (IllegalAccessException e) {
            throw new KDBizException(e.toString());
        }
    }

    public static Method findMethod(Class<?> type, String methodName, int argCount) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == argCount && !method.isBridge()) {
                return method;
            }
        }
        throw new KDBizException("method not found: " + type.getName() + "." + methodName + "/" + argCount);
    }

    private static synchronized Properties registry() {
        if (registry == null) {
            registry = new Properties();
            try {
                // 各应用的注册表：本应用mservice.properties，hscs替身mservice-hscs.properties（同一输出目录下不能同名）
                for (String name : new String[] {"mservice.properties", "mservice-hscs.properties"}) {
                    Enumeration<URL> urls = DispatchServiceHelper.class.getClassLoader().getResources(name);
                    while (urls.hasMoreElements()) {
                        try (InputStream in = urls.nextElement().openStream()) {
                            registry.load(in);
                        }
                    }
                }
            } catch (Exception e) {
                throw new KDBizException("cannot read service registry: " + e);
            }
        }
        return registry;
    }
}
