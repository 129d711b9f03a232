package optional.reactnative;

import com.bytedance.ttgame.module.rn.model.ActivityProcessResponse;

public interface RelationShipListener {
    /**
     * The relationship answer, or null on a network failure.
     */
    void onRelationShipResult(ActivityProcessResponse response);
}
