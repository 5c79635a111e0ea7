/*
 * Drives the early-education screen: it decides whether to show the ability filter or the result
 * fragment, and it loads data for each. Requests go through the early-education manager. Every
 * callback reports back under one of the two Keys strings, so the same key names both what was
 * asked for and what came back.
 */
package com.belnomex.bevatingting.controller.old;

import android.support.v4.app.FragmentActivity;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.bean.Ability;
import com.belnomex.bevatingting.controller.base.BaseTtController;
import com.belnomex.bevatingting.fragment.EarlyLearnFilterFragment;
import com.belnomex.bevatingting.fragment.EarlyLearnResultFragment;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;

import java.util.ArrayList;
import java.util.List;

public class EarlylearnCtrl extends BaseTtController{

	public static class Keys 
	{
		public static final String K_DATA_EARLY_LEARN_FILTER = "earlyLF";
		public static final String K_DATA_EARLY_LEARN_RESULT = "earlyLR";
	}
	
	public EarlylearnCtrl(FragmentActivity activity) {
		super(activity);
	}

	@Override
	protected void loadPageData(String dataKey,Object arg) {
		// Matches the key by hash code; an unknown key loads nothing, and a null key throws
		// NullPointerException.
		int keyCode = dataKey.hashCode();
		if (keyCode == Keys.K_DATA_EARLY_LEARN_FILTER.hashCode()) {
			loadEarlyEduFilterData();
		} else if (keyCode == Keys.K_DATA_EARLY_LEARN_RESULT.hashCode()) {
			loadEarlyEduResultData();
		}
	}
	
	public void loadEarlyEduFilterData() {
		getEarlyEducationManager().allAbility(new HttpRequestCallbackListener() {
			
			@Override
			public void onSuccessStr(String result) {
				
			}
			
			@Override
			public void onSuccessObject(Object obj) {
				onLoadSuccess(Keys.K_DATA_EARLY_LEARN_FILTER, obj);
			}
			
			@Override
			public void onFail(String errorDesc) {
				onLoadFail(Keys.K_DATA_EARLY_LEARN_FILTER);
			}
			
			@Override
			public void onError() {
				onLoadError(Keys.K_DATA_EARLY_LEARN_FILTER);
			}
		});
	}
	private void loadEarlyEduResultData()
	{
		// The saved choices must not be null here, because the loop reads them directly; for
		// chosen abilities with ids 3 and 7, ids becomes [3, 7].
		List<Ability> mChooseAbilities = getEarlyEducationManager()
				.getChooseAbilitys(mActivity);
		List<Integer> ids = new ArrayList<Integer>();
		for(Ability ability : mChooseAbilities)
		{
			ids.add(ability.getId());
		}
		// ages[0] and ages[1] are sent as the two age bounds, so the array must hold at least two
		// values.
		int[] ages = getEarlyEducationManager().getFilterAge();
		getEarlyEducationManager().getAbilityDataByIds(ids, ages[0], ages[1], new HttpRequestCallbackListener() {
			
			@Override
			public void onSuccessStr(String result) {
				
			}
			
			@Override
			public void onSuccessObject(Object obj) {
				onLoadSuccess(Keys.K_DATA_EARLY_LEARN_RESULT, obj);
			}
			
			@Override
			public void onFail(String errorDesc) {
				onLoadFail(Keys.K_DATA_EARLY_LEARN_RESULT);
			}
			
			@Override
			public void onError() {
				onLoadError(Keys.K_DATA_EARLY_LEARN_RESULT);
			}
		});
	}
	public void showEarlyEduFrag(){
		List<Ability> abilities = getEarlyEducationManager().getChooseAbilitys(mActivity);
		// Null or empty choices count as none saved and send the user to the filter first; any
		// saved choice goes straight to the results.
		if(abilities!=null&&abilities.size()>0){
			showEarlyEduResultFrag();
		}else{
			showEarlyEduFilterFrag();
		}
	}
	public void showEarlyEduFilterFrag(){
		// Both fragments replace the content of R.id.flyt_content, so only one of them is shown at
		// a time.
		replaceFragment(R.id.flyt_content, EarlyLearnFilterFragment.class, null, null);
	}
	public void showEarlyEduResultFrag(){
		replaceFragment(R.id.flyt_content, EarlyLearnResultFragment.class, null, null);
		
	}
}
