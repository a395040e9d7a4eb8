package yesman.epicfight.api.utils;

/// Stand-in for Epic Fight's AttackResult.
public class AttackResult {
    public enum ResultType {
        SUCCESS, MISSED
    }

    public final ResultType resultType;

    private AttackResult(ResultType resultType) {
        this.resultType = resultType;
    }

    /**
     * Drops the damage, which Epic Fight's result keeps.
     */
    public static AttackResult success(float damage) {
        return new AttackResult(ResultType.SUCCESS);
    }

    public static AttackResult missed(float damage) {
        return new AttackResult(ResultType.MISSED);
    }
}
