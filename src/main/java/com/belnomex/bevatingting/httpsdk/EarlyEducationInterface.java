package com.belnomex.bevatingting.httpsdk;

import java.util.List;

/**
 * Results arrive only through the listener; getAbilityDataByIds takes a list of IDs plus an age range.
 */
public  interface EarlyEducationInterface {
    /**
     * 全部早教
     * @param callbackListener
     */
    public void allAbility(HttpRequestCallbackListener callbackListener);

    /**
     * 根据ID列表 获得能力下的专辑
     * @param abilityId
     * @param ageFrom
     * @param ageTo
     * @param callbackListener
     */
    public void getAbilityDataByIds(List<Integer> abilityId, int ageFrom, int ageTo, HttpRequestCallbackListener callbackListener);



}
