/*
 * Builds a help screen by inflating one fixed layout into this view and then pairing each image
 * view in it with a matching drawable. The constructor does the inflation and then calls
 * completeView, which makes 69 setViewBg calls inherited from JJView. Each call pairs a view id
 * with a drawable of the same name, minus the trailing _iv of the id. The calls are grouped by the
 * numeric segment in the resource names, from 88 down to 1, and end with one dz entry. There is no
 * further state or call order beyond the constructor.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.LayoutInflater;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJView;

/**
 * A fixed help page with no public methods of its own. All of its content comes from the
 * help_game_system_des layout and the drawables named in completeView.
 */
public class GameSystemDesView extends JJView {
	private final static String TAG = "GameSystemDesView";
	
	/**
	 * Holds the context passed to the constructor. Nothing in this class reads it after the
	 * assignment.
	 */
	private Context m_Context = null;
	
	//Constructor
	public GameSystemDesView(Context context) {
		// The JJView superclass has to be set up first, because getContext() on the next lines
		// returns the context handed to super.
		super(context);
		// The layout is inflated with this view as its root, so its children are attached here.
		// That must happen before completeView, or the ids passed to setViewBg would name views
		// not yet in this view's hierarchy.
		m_Context = context;
		((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.help_game_system_des, this);
		
		//controls
		completeView();
	}
	
	/**
	 * Maps each image view id in the inflated layout to its drawable, one call per view. To add an
	 * entry, the layout needs a view with the id and the project needs the drawable. Both are
	 * referenced through generated R constants, so a missing resource fails the build rather than
	 * failing at run time.
	 */
	private void completeView(){
		// Group with segment 88: seven pairs. The id and drawable names match except for the _iv
		// suffix on the id, and that pattern holds for every call below.
		setViewBg(R.id.mahjong_help_game_system_des_88_dasixi_iv, R.drawable.mahjong_help_game_system_des_88_dasixi);
		setViewBg(R.id.mahjong_help_game_system_des_88_dasanyuan_iv, R.drawable.mahjong_help_game_system_des_88_dasanyuan);
		setViewBg(R.id.mahjong_help_game_system_des_88_lvyise_iv, R.drawable.mahjong_help_game_system_des_88_lvyise);
		setViewBg(R.id.mahjong_help_game_system_des_88_jiulianbaodeng_iv, R.drawable.mahjong_help_game_system_des_88_jiulianbaodeng);
		setViewBg(R.id.mahjong_help_game_system_des_88_sigang_iv, R.drawable.mahjong_help_game_system_des_88_sigang);
		setViewBg(R.id.mahjong_help_game_system_des_88_lianqidui_iv, R.drawable.mahjong_help_game_system_des_88_lianqidui);
		setViewBg(R.id.mahjong_help_game_system_des_88_shisanyao_iv, R.drawable.mahjong_help_game_system_des_88_shisanyao);
		
		// Group with segment 64: six pairs, in the same id-to-drawable pattern.
		setViewBg(R.id.mahjong_help_game_system_des_64_qingyaojiu_iv, R.drawable.mahjong_help_game_system_des_64_qingyaojiu);
		setViewBg(R.id.mahjong_help_game_system_des_64_xiaosixi_iv, R.drawable.mahjong_help_game_system_des_64_xiaosixi);
		setViewBg(R.id.mahjong_help_game_system_des_64_xiaosanyuan_iv, R.drawable.mahjong_help_game_system_des_64_xiaosanyuan);
		setViewBg(R.id.mahjong_help_game_system_des_64_ziyise_iv, R.drawable.mahjong_help_game_system_des_64_ziyise);
		setViewBg(R.id.mahjong_help_game_system_des_64_sianke_iv, R.drawable.mahjong_help_game_system_des_64_sianke);
		setViewBg(R.id.mahjong_help_game_system_des_64_yiseshuanglong_iv, R.drawable.mahjong_help_game_system_des_64_yiseshuanglong);
		
		// Group with segment 48: two pairs.
		setViewBg(R.id.mahjong_help_game_system_des_48_sitong_iv, R.drawable.mahjong_help_game_system_des_48_sitong);
		setViewBg(R.id.mahjong_help_game_system_des_48_sijie_iv, R.drawable.mahjong_help_game_system_des_48_sijie);
		
		// Group with segment 32: three pairs.
		setViewBg(R.id.mahjong_help_game_system_des_32_yisesibu_iv, R.drawable.mahjong_help_game_system_des_32_yisesibu);
		setViewBg(R.id.mahjong_help_game_system_des_32_sangang_iv, R.drawable.mahjong_help_game_system_des_32_sangang);
		setViewBg(R.id.mahjong_help_game_system_des_32_hunyaojiu_iv, R.drawable.mahjong_help_game_system_des_32_hunyaojiu);
		
		// Group with segment 24: nine pairs, the largest group apart from segment 1. The qixingbk
		// entry carries an extra _1 in both its id and drawable name, and the two must stay
		// identical.
		setViewBg(R.id.mahjong_help_game_system_des_24_qidui_iv, R.drawable.mahjong_help_game_system_des_24_qidui);
		setViewBg(R.id.mahjong_help_game_system_des_24_qixingbk_1_iv, R.drawable.mahjong_help_game_system_des_24_qixingbk_1);
		setViewBg(R.id.mahjong_help_game_system_des_24_quanshuangke_iv, R.drawable.mahjong_help_game_system_des_24_quanshuangke);
		setViewBg(R.id.mahjong_help_game_system_des_24_qingyise_iv, R.drawable.mahjong_help_game_system_des_24_qingyise);
		setViewBg(R.id.mahjong_help_game_system_des_24_yisesantong_iv, R.drawable.mahjong_help_game_system_des_24_yisesantong);
		setViewBg(R.id.mahjong_help_game_system_des_24_yisesanjie_iv, R.drawable.mahjong_help_game_system_des_24_yisesanjie);
		setViewBg(R.id.mahjong_help_game_system_des_24_quanda_iv, R.drawable.mahjong_help_game_system_des_24_quanda);
		setViewBg(R.id.mahjong_help_game_system_des_24_quanzhong_iv, R.drawable.mahjong_help_game_system_des_24_quanzhong);
		setViewBg(R.id.mahjong_help_game_system_des_24_quanxiao_iv, R.drawable.mahjong_help_game_system_des_24_quanxiao);
		
		// Group with segment 16: six pairs.
		setViewBg(R.id.mahjong_help_game_system_des_16_qinglong_iv, R.drawable.mahjong_help_game_system_des_16_qinglong);
		setViewBg(R.id.mahjong_help_game_system_des_16_sansesl_iv, R.drawable.mahjong_help_game_system_des_16_sansesl);
		setViewBg(R.id.mahjong_help_game_system_des_16_yisesanbg_iv, R.drawable.mahjong_help_game_system_des_16_yisesanbg);
		setViewBg(R.id.mahjong_help_game_system_des_16_quandaiwu_iv, R.drawable.mahjong_help_game_system_des_16_quandaiwu);
		setViewBg(R.id.mahjong_help_game_system_des_16_santongke_iv, R.drawable.mahjong_help_game_system_des_16_santongke);
		setViewBg(R.id.mahjong_help_game_system_des_16_sananke_iv, R.drawable.mahjong_help_game_system_des_16_sananke);
		
		// Group with segment 12: five pairs.
		setViewBg(R.id.mahjong_help_game_system_des_12_quanbukao_iv, R.drawable.mahjong_help_game_system_des_12_quanbukao);
		setViewBg(R.id.mahjong_help_game_system_des_12_zuhelong_iv, R.drawable.mahjong_help_game_system_des_12_zuhelong);
		setViewBg(R.id.mahjong_help_game_system_des_12_dayuwu_iv, R.drawable.mahjong_help_game_system_des_12_dayuwu);
		setViewBg(R.id.mahjong_help_game_system_des_12_xiaoyuwu_iv, R.drawable.mahjong_help_game_system_des_12_xiaoyuwu);
		setViewBg(R.id.mahjong_help_game_system_des_12_sanfengke_iv, R.drawable.mahjong_help_game_system_des_12_sanfengke);
		
		// Group with segment 8: five pairs.
		setViewBg(R.id.mahjong_help_game_system_des_8_hualong_iv, R.drawable.mahjong_help_game_system_des_8_hualong);
		setViewBg(R.id.mahjong_help_game_system_des_8_tuibudao_iv, R.drawable.mahjong_help_game_system_des_8_tuibudao);
		setViewBg(R.id.mahjong_help_game_system_des_8_sansesants_iv, R.drawable.mahjong_help_game_system_des_8_sansesants);
		setViewBg(R.id.mahjong_help_game_system_des_8_sansesanjg_iv, R.drawable.mahjong_help_game_system_des_8_sansesanjg);
		setViewBg(R.id.mahjong_help_game_system_des_8_wufanhu_iv, R.drawable.mahjong_help_game_system_des_8_wufanhu);
		
		// Group with segment 6: seven pairs.
		setViewBg(R.id.mahjong_help_game_system_des_6_pengpenghu_iv, R.drawable.mahjong_help_game_system_des_6_pengpenghu);
		setViewBg(R.id.mahjong_help_game_system_des_6_hunyise_iv, R.drawable.mahjong_help_game_system_des_6_hunyise);
		setViewBg(R.id.mahjong_help_game_system_des_6_sansesanbg_iv, R.drawable.mahjong_help_game_system_des_6_sansesanbg);
		setViewBg(R.id.mahjong_help_game_system_des_6_wumenqi_iv, R.drawable.mahjong_help_game_system_des_6_wumenqi);
		setViewBg(R.id.mahjong_help_game_system_des_6_quanqiuren_iv, R.drawable.mahjong_help_game_system_des_6_quanqiuren);
		setViewBg(R.id.mahjong_help_game_system_des_6_shuangangang_iv, R.drawable.mahjong_help_game_system_des_6_shuangangang);
		setViewBg(R.id.mahjong_help_game_system_des_6_shuangjianke_iv, R.drawable.mahjong_help_game_system_des_6_shuangjianke);
		
		// Group with segment 4: two pairs.
		setViewBg(R.id.mahjong_help_game_system_des_4_quandaiyao_iv, R.drawable.mahjong_help_game_system_des_4_quandaiyao);
		setViewBg(R.id.mahjong_help_game_system_des_4_shuangminggang_iv, R.drawable.mahjong_help_game_system_des_4_shuangminggang);
		
		// Group with segment 2: five pairs.
		setViewBg(R.id.mahjong_help_game_system_des_2_jianke_iv, R.drawable.mahjong_help_game_system_des_2_jianke);
		setViewBg(R.id.mahjong_help_game_system_des_2_siguiyi_iv, R.drawable.mahjong_help_game_system_des_2_siguiyi);
		setViewBg(R.id.mahjong_help_game_system_des_2_shuangtongke_iv, R.drawable.mahjong_help_game_system_des_2_shuangtongke);
		setViewBg(R.id.mahjong_help_game_system_des_2_shuanganke_iv, R.drawable.mahjong_help_game_system_des_2_shuanganke);
		setViewBg(R.id.mahjong_help_game_system_des_2_duanyao_iv, R.drawable.mahjong_help_game_system_des_2_duanyao);
		
		// Group with segment 1: eleven pairs, the largest group in the method.
		setViewBg(R.id.mahjong_help_game_system_des_1_yibangao_iv, R.drawable.mahjong_help_game_system_des_1_yibangao);
		setViewBg(R.id.mahjong_help_game_system_des_1_xixiangfeng_iv, R.drawable.mahjong_help_game_system_des_1_xixiangfeng);
		setViewBg(R.id.mahjong_help_game_system_des_1_lianliu_iv, R.drawable.mahjong_help_game_system_des_1_lianliu);
		setViewBg(R.id.mahjong_help_game_system_des_1_laoshaofu_iv, R.drawable.mahjong_help_game_system_des_1_laoshaofu);
		setViewBg(R.id.mahjong_help_game_system_des_1_yaojiuke_iv, R.drawable.mahjong_help_game_system_des_1_yaojiuke);
		setViewBg(R.id.mahjong_help_game_system_des_1_minggang_iv, R.drawable.mahjong_help_game_system_des_1_minggang);
		setViewBg(R.id.mahjong_help_game_system_des_1_queyimen_iv, R.drawable.mahjong_help_game_system_des_1_queyimen);
		setViewBg(R.id.mahjong_help_game_system_des_1_wuzi_iv, R.drawable.mahjong_help_game_system_des_1_wuzi);
		setViewBg(R.id.mahjong_help_game_system_des_1_bianzhang_iv, R.drawable.mahjong_help_game_system_des_1_bianzhang);
		setViewBg(R.id.mahjong_help_game_system_des_1_kanzhang_iv, R.drawable.mahjong_help_game_system_des_1_kanzhang);
		setViewBg(R.id.mahjong_help_game_system_des_1_dandiaojiang_iv, R.drawable.mahjong_help_game_system_des_1_dandiaojiang);
		
		// The only entry whose names carry dz in place of a number. It runs last, after all the
		// numbered groups.
		setViewBg(R.id.mahjong_help_game_system_des_dz_sfdfc_iv, R.drawable.mahjong_help_game_system_des_dz_sfdfc);
	}
}
