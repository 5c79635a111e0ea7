/*
 * Loads the ability catalogue and per-ability album lists from the server and reshapes them for
 * display. It also keeps each user's chosen abilities in AbilityDao, keyed by the cached user's
 * uid, and stores an age filter in SharedPreferences. getAbilityDataByIds titles each section by
 * looking up the ability in the local store for the current user. An ability therefore has to be
 * saved through saveChooseAbility before its data is requested.
 */
package com.belnomex.bevatingting.function;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bean.Ability;
import com.belnomex.bevatingting.bean.AlbumlistByTagIDJson;
import com.belnomex.bevatingting.bean.HomePageData;
import com.belnomex.bevatingting.db.AbilityDao;
import com.belnomex.bevatingting.httpsdk.EarlyEducationInterface;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.httpsdk.HttpRequstUtils;
import com.belnomex.bevatingting.media.Album;
import com.belnomex.bevatingting.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 早教专家
 */
public class EarlyEducationController implements EarlyEducationInterface {

	public EarlyEducationController() {

	}

	@Override
	public void allAbility(final HttpRequestCallbackListener listener) {
		HttpRequstUtils.allAbility(new HttpRequestCallbackListener() {

			@Override
			public void onSuccessStr(String str) {
			}

			@Override
			public void onSuccessObject(Object obj) {
				List<Ability> abilitys = (List<Ability>) obj;

				// Each ability gets an icon by exact match on its name; the list is modified in
				// place and then forwarded.
				for (Ability ability : abilitys) {
					if (ability.getName().equals("语言能力")) {
						ability.setIconResId(R.mipmap.ic_earlylearn_yvyan);
					} else if (ability.getName().equals("习惯养成")) {
						ability.setIconResId(R.mipmap.ic_earlylearn_xiguan);
					} else if (ability.getName().equals("认知能力")) {
						ability.setIconResId(R.mipmap.ic_earlylearn_renzhi);
					} else if (ability.getName().equals("英语学习")) {
						ability.setIconResId(R.mipmap.ic_earlylearn_yingyv);
					} else if (ability.getName().equals("考试准备")) {
						ability.setIconResId(R.mipmap.ic_earlylearn_kaoshi);
					} else if (ability.getName().equals("国学启蒙")) {
						ability.setIconResId(R.mipmap.ic_earlylearn_guoyv);
					} else if (ability.getName().equals("音乐能力")) {
						ability.setIconResId(R.mipmap.ic_earlylearn_yinyue);
					} else if (ability.getName().equals("数学概念")) {
						ability.setIconResId(R.mipmap.ic_earlylearn_shuxue);
					} else if (ability.getName().equals("社会交往")) {
						ability.setIconResId(R.mipmap.ic_earlylearn_shejiao);
					} else if (ability.getName().equals("身体运动")) {
						ability.setIconResId(R.mipmap.ic_earlylearn_yundong);
					} else if (ability.getName().equals("性格培养")) {
						ability.setIconResId(R.mipmap.ic_earlylearn_xingge);
					} else if (ability.getName().equals("科学素养")) {
						ability.setIconResId(R.mipmap.ic_earlylearn_kexue);
					} else if (ability.getName().equals("中国文化")) {
						ability.setIconResId(R.mipmap.ic_earlylearn_zhongguo);
					} else if (ability.getName().equals("世界文化")) {
						ability.setIconResId(R.mipmap.ic_earlylearn_wenhua);
					} else {
						// A name not in the table falls back to the same icon as the first case.
						ability.setIconResId(R.mipmap.ic_earlylearn_yvyan);
					}
				}
				listener.onSuccessObject(abilitys);
			}

			@Override
			public void onFail(String str) {
				listener.onFail(str);
			}

			@Override
			public void onError() {
				listener.onError();
			}
		});
	}

	@Override
	public void getAbilityDataByIds(List<Integer> idList, int ageFrom, int ageTo, final HttpRequestCallbackListener listener) {
		// String success is ignored; the reply is a list with one album list per requested tag id.
		HttpRequstUtils.getAbilityDataByIds(idList, ageFrom, ageTo, 0,0,new HttpRequestCallbackListener() {

			@Override
			public void onSuccessStr(String str) {

			}

			@Override
			public void onSuccessObject(Object obj) {
				List<AlbumlistByTagIDJson> albumlistByTagIDJsons = (List<AlbumlistByTagIDJson>) obj;
				HomePageData homePageData = new HomePageData();
				List<HomePageData.Recommended> recommendeds = new ArrayList<HomePageData.Recommended>();
				// One Recommended section is built per tag, holding one RecData per album, with
				// the play count turned into a string.
				for (AlbumlistByTagIDJson albumlistByTagIDJson : albumlistByTagIDJsons) {
					List<HomePageData.RecData> recDatas = new ArrayList<HomePageData.RecData>();
					for (Album album : albumlistByTagIDJson.getPlists()) {
						HomePageData.RecData recData = homePageData.new RecData(album.getPicUrl(), album.getName(), album.getId(), album.getDescription(), album.getIsNew(), String.valueOf(album.getPlayNum()));
						recDatas.add(recData);
					}
					// The section title comes from the ability saved locally for this user and tag
					// id; the 2 is passed as given.
					HomePageData.Recommended recommended = homePageData.new Recommended(getChooseAbility(BTApplication.getContext(), albumlistByTagIDJson.getTagId()).getName(), 2, recDatas);
					recommendeds.add(recommended);
				}
				LogUtil.d("wl", "------------选择能力数据-------------" + recommendeds.toString());
				listener.onSuccessObject(recommendeds);
			}

			@Override
			public void onFail(String str) {
				listener.onFail(str);
			}

			@Override
			public void onError() {
				listener.onError();
			}
		});
	}

	/**
	 * Each of these helpers creates a fresh UserManageController and AbilityDao, and scopes the
	 * row by the cached user's uid.
	 */
	public void saveChooseAbility(Ability ability, Context context) {
		UserManageController userManageController = new UserManageController();
		int userId = userManageController.getCacheUserInfo().getUid();
		AbilityDao abilityDao = new AbilityDao(context);
		abilityDao.addAbility(ability, userId);
	}

	public void deleteChooseAbility(Ability ability, Context context) {
		UserManageController userManageController = new UserManageController();
		int userId = userManageController.getCacheUserInfo().getUid();
		AbilityDao abilityDao = new AbilityDao(context);
		// Only the ability's id and the user id identify the row to delete.
		abilityDao.deleteAbility(ability.getId(), userId);

	}

	public List<Ability> getChooseAbilitys(Context context) {
		UserManageController userManageController = new UserManageController();
		int userId = userManageController.getCacheUserInfo().getUid();
		AbilityDao abilityDao = new AbilityDao(context);
		return abilityDao.getAbilitys(userId);
	}

	public Ability getChooseAbility(Context context, int abilityId) {
		UserManageController userManageController = new UserManageController();
		int userId = userManageController.getCacheUserInfo().getUid();
		AbilityDao abilityDao = new AbilityDao(context);
		return abilityDao.getAbility(userId, abilityId);
	}

	/**
	 * The array is read as [ageFrom, ageTo], so it needs at least two entries; commit writes
	 * synchronously.
	 */
	public void saveFilterAge(int[] age) {
		SharedPreferences sp = BTApplication.getContext().getSharedPreferences("filterAge", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("ageFrom", age[0]);
		editor.putInt("ageTo", age[1]);
		editor.commit();
	}

	/**
	 * With nothing saved, the result is {0, 10}.
	 */
	public int[] getFilterAge() {
		int[] age = new int[2];
		SharedPreferences sp = BTApplication.getContext().getSharedPreferences("filterAge", Context.MODE_PRIVATE);
		age[0] = sp.getInt("ageFrom", 0);
		age[1] = sp.getInt("ageTo", 10);
		return age;
	}

}
