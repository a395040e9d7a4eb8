/*
 * Gives read and write access to a float melee attack desire on the implementing object.
 */
package com.ixsanex.cnpcefaddon.api;

public interface IDataMeleeAttackDesire {
    float getAttackDesire();

    void setAttackDesire(float attackDesire);
}
