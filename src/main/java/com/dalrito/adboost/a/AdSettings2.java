/*
 * Immutable snapshot of the targeting state: a gender and an age, each possibly null, and for each
 * of them a set of ad networks that must not receive it. genderFor and ageFor return a value only
 * when it is set and the network asked about is not in the matching exclusion set. The
 * three-argument constructor uses empty sets, so with it every network gets the values.
 */
package com.dalrito.adboost.a;

import com.dalrito.adboost.AdNet;

import java.util.EnumSet;

/**
 * Targeting settings: the user's gender and age, and the ad networks that must not get each.
 *
 */
public final class AdSettings2 {

    private final boolean enabled;
    private final TargetingDatabase.Gender gender;
    private final Integer age;
    private final EnumSet<AdNet> genderNets;
    private final EnumSet<AdNet> ageNets;

    public AdSettings2(boolean enabled, TargetingDatabase.Gender gender, Integer age) {
        this.enabled = enabled;
        this.gender = gender;
        this.age = age;
        this.genderNets = EnumSet.noneOf(AdNet.class);
        this.ageNets = EnumSet.noneOf(AdNet.class);
    }

    public AdSettings2(
            boolean enabled,
            TargetingDatabase.Gender gender,
            Integer age,
            EnumSet<AdNet> genderNets,
            EnumSet<AdNet> ageNets)
    {
        this.enabled = enabled;
        this.gender = gender;
        this.age = age;
        this.genderNets = genderNets;
        this.ageNets = ageNets;
    }

    /**
     * Example: with gender MALE and genderNets holding one network, that network gets null and
     * every other network gets MALE.
     */
    public TargetingDatabase.Gender genderFor(AdNet ad) {
        if ((gender != null) && !genderNets.contains(ad)) {
            return gender;
        }

        return null;
    }

    public TargetingDatabase.Gender getGender() {
        return gender;
    }

    public Integer ageFor(AdNet ad) {
        if ((age != null) && !ageNets.contains(ad)) {
            return age;
        }

        return null;
    }

    public Integer getAge() {
        return age;
    }
}
