/*
 * Stand-in for the HR platform's coordination context: the save handlers registered per stage of
 * saving a verification bill's records.
 */
package kd.hr.hbp.business.coordination.model;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.ToStringSerializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.hr.hbp.business.coordination.api.ext.CoordBizSaveHandler;

@JSONType(serializer = ToStringSerializer.class)
public class CoordBizContext {

    private final Map<CoordBizStage, List<CoordBizSaveHandler>> handlers = new EnumMap<>(CoordBizStage.class);

    public void registerHandlers(CoordBizStage stage, CoordBizSaveHandler[] stageHandlers) {
        handlers.computeIfAbsent(stage, key -> new ArrayList<>(4)).addAll(Arrays.asList(stageHandlers));
    }

    /**
     * 该阶段注册的处理器，没有时为空列表
     */
    public List<CoordBizSaveHandler> getHandlers(CoordBizStage stage) {
        return handlers.getOrDefault(stage, new ArrayList<>(0));
    }

    public enum CoordBizStage {
        BEGIN_OPERATE
    }

    @Override
    public String toString() {
        return handlers.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue().stream()
            .map(h -> h.getClass().getSimpleName()).collect(Collectors.toList())).collect(Collectors.joining(", "));
    }
}
