/*
 * Stand-in for the platform host that loads this module and calls its classes:
 *   Host [--data FILE] [--sql FILE] [--query SQL] TARGET METHOD [JSON-ARG ...]
 * TARGET is a registered service name (IHSASService) or a class name. Each JSON argument is
 * converted to the method's parameter type (a JSON object becomes a DynamicObject where the
 * parameter is one). An OpenAPI controller gets its @NotNull parameters enforced. A Runnable gets a
 * CountDownLatch(1) and the arguments in its constructor, is run, and waited for. The result is
 * printed as JSON; the entity store is read from and written back to --data FILE; --sql runs a
 * script on the database before the call and --query prints a query's rows after it.
 */
package kd.bos.host;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import javax.validation.constraints.NotNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.EntityStore;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.swc.hsbp.common.util.SWCDbUtil;

public final class Host {

    private Host() {
    }

    public static void main(String[] args) throws Exception {
        String dataFile = null;
        String sqlFile = null;
        String query = null;
        List<String> rest = new ArrayList<>(Arrays.asList(args));
        while (rest.size() > 1 && rest.get(0).startsWith("--")) {
            String option = rest.remove(0);
            String value = rest.remove(0);
            if ("--data".equals(option)) {
                dataFile = value;
            } else if ("--sql".equals(option)) {
                sqlFile = value;
            } else if ("--query".equals(option)) {
                query = value;
            } else {
                throw new IllegalArgumentException("unknown option " + option);
            }
        }
        if (rest.size() < 2) {
            System.err.println("usage: [--data FILE] [--sql FILE] [--query SQL] TARGET METHOD [JSON-ARG ...]");
            System.exit(2);
        }
        if (dataFile != null && Files.exists(Paths.get(dataFile))) {
            EntityStore.load(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        }
        if (sqlFile != null) {
            try (Connection connection = SWCDbUtil.openConnection()) {
                SWCDbUtil.runScript(connection, new String(Files.readAllBytes(Paths.get(sqlFile)), StandardCharsets.UTF_8));
            }
        }
        Object result = call(rest.get(0), rest.get(1), rest.subList(2, rest.size()));
        System.out.println(toJson(result));
        if (query != null) {
            List<Map<String, Object>> rows = new ArrayList<>(16);
            try (DataSet dataSet = SWCDbUtil.queryDataSet("host", "swc", query, new Object[0])) {
                dataSet.forEachRemaining(row -> rows.add(row.getValues()));
            }
            System.out.println(toJson(rows));
        }
        if (dataFile != null) {
            Files.write(Paths.get(dataFile), EntityStore.toJson().getBytes(StandardCharsets.UTF_8));
        }
    }

    public static String toJson(Object result) {
        return JSON.toJSONString(EntityStore.toPlain(result), SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue,
                SerializerFeature.WriteNonStringKeyAsString);
    }

    /**
     * 调用目标：注册的服务名或类名
     */
    public static Object call(String target, String methodName, List<String> jsonArgs) throws Exception {
        Object service;
        if (target.contains(".")) {
            Class<?> type = Class.forName(target);
            if (Runnable.class.isAssignableFrom(type)) {
                return runTask(type, jsonArgs);
            }
            service = type.getDeclaredConstructor().newInstance();
        } else {
            service = DispatchServiceHelper.newService(null, target);
        }
        Method method = DispatchServiceHelper.findMethod(service.getClass(), methodName, jsonArgs.size());
        Object[] args = convertArgs(method.getGenericParameterTypes(), jsonArgs);
        if (service.getClass().isAnnotationPresent(ApiController.class)) {
            Annotation[][] annotations = method.getParameterAnnotations();
            for (int i = 0; i < args.length; i++) {
                boolean notNull = Arrays.stream(annotations[i]).anyMatch(a -> a instanceof NotNull);
                if (notNull && args[i] == null) {
                    return CustomApiResult.fail("400", "parameter " + (i + 1) + " of " + methodName + " must not be null");
                }
            }
        }
        return DispatchServiceHelper.invoke(service, methodName, args);
    }

    private static Object runTask(Class<?> type, List<String> jsonArgs) throws Exception {
        Constructor<?> constructor = Arrays.stream(type.getConstructors())
                .filter(c -> c.getParameterCount() == jsonArgs.size() + 1).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no constructor taking a latch and " + jsonArgs.size() + " arguments"));
        Type[] types = constructor.getGenericParameterTypes();
        CountDownLatch latch = new CountDownLatch(1);
        List<Object> args = new ArrayList<>(Arrays.asList(convertArgs(Arrays.copyOfRange(types, 1, types.length), jsonArgs)));
        args.add(0, latch);
        Runnable task = (Runnable) constructor.newInstance(args.toArray());
        AtomicReference<Throwable> error = new AtomicReference<>();
        Thread thread = new Thread(task, type.getSimpleName());
        thread.setUncaughtExceptionHandler((t, e) -> error.set(e));
        thread.start();
        latch.await();
        thread.join();
        if (error.get() != null) {
            throw new IllegalStateException(error.get().getMessage(), error.get());
        }
        return "done";
    }

    private static Object[] convertArgs(Type[] types, List<String> jsonArgs) {
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = convert(jsonArgs.get(i), types[i]);
        }
        return args;
    }

    /**
     * JSON实参转为参数类型；整数在Map、List中为Long，与平台远程调用一致
     */
    public static Object convert(String text, Type type) {
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if ("null".equals(text)) {
            return null;
        }
        if (raw == String.class) {
            return text.startsWith("\"") ? JSON.parseObject(text, String.class) : text;
        }
        Object value = normalize(JSON.parse(text));
        if (raw == DynamicObject.class) {
            return toDynamicObject(value);
        }
        if (type instanceof ParameterizedType && ((ParameterizedType) type).getActualTypeArguments()[0] == DynamicObject.class) {
            List<DynamicObject> list = new ArrayList<>(16);
            ((List<?>) value).forEach(item -> list.add(toDynamicObject(item)));
            return list;
        }
        return raw.isInstance(value) && loose(type) ? value : JSON.parseObject(text, type);
    }

    /**
     * 泛型参数只有Object、String及其Map/List时，直接用归一后的结构
     */
    private static boolean loose(Type type) {
        if (type instanceof ParameterizedType) {
            return Arrays.stream(((ParameterizedType) type).getActualTypeArguments()).allMatch(Host::loose);
        }
        return type == Object.class || type == String.class || !(type instanceof Class) || !((Class<?>) type).getName().startsWith("java.lang");
    }

    @SuppressWarnings("unchecked")
    private static DynamicObject toDynamicObject(Object value) {
        Map<String, Object> map = (Map<String, Object>) value;
        return EntityStore.toDynamicObject(String.valueOf(map.getOrDefault("entityName", "bill")), map);
    }

    private static Object normalize(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>(16);
            ((Map<?, ?>) value).forEach((key, item) -> map.put(String.valueOf(key), normalize(item)));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>(((List<?>) value).size());
            ((List<?>) value).forEach(item -> list.add(normalize(item)));
            return list;
        }
        if (value instanceof Integer || value instanceof Short) {
            return ((Number) value).longValue();
        }
        return value;
    }
}
