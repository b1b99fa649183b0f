/*
 * Stand-in for the payroll platform's mutex: an in-memory lock table keyed by entity and id,
 * each entry held by one operation key.
 */
package kd.swc.hsbp.business.lock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SWCMutexHelper {

    private static final Map<String, String> LOCKS = new ConcurrentHashMap<>(16);

    /**
     * 加锁：空闲或已由同一操作持有时返回true，被其他操作持有时返回false
     */
    public static boolean require(String entity, String id, String opKey) {
        String holder = LOCKS.putIfAbsent(entity + "#" + id, opKey);
        return holder == null || holder.equals(opKey);
    }

    /**
     * 解锁：只释放由该操作持有的锁
     */
    public static void release(String entity, String id, String opKey) {
        LOCKS.remove(entity + "#" + id, opKey);
    }

    /**
     * 当前持有锁的操作，空闲时为null
     */
    public static String holder(String entity, String id) {
        return LOCKS.get(entity + "#" + id);
    }
}
