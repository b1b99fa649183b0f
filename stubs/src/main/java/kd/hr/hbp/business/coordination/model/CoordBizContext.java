/*
 * Stand-in for the HR platform's coordination context: the save handlers registered per stage of
 * saving a verification bill's records.
 */
package kd.hr.hbp.business.coordination.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import kd.hr.hbp.business.coordination.api.ext.CoordBizSaveHandler;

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
        BEGIN_OPERATE, BEFORE_SAVE, AFTER_SAVE
    }
}
