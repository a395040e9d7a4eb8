package yesman.epicfight.api.utils;

/// Stand-in for Epic Fight's AttackResult.
public class AttackResult {
    public enum ResultType {
        SUCCESS, MISSED
    }

    public final ResultType resultType;
    public final float damage;

    private AttackResult(ResultType resultType, float damage) {
        this.resultType = resultType;
        this.damage = damage;
    }

    public static AttackResult success(float damage) {
        return new AttackResult(ResultType.SUCCESS, damage);
    }

    public static AttackResult missed(float damage) {
        return new AttackResult(ResultType.MISSED, damage);
    }
}
