/*
 * Shows the redemption form for one prize, looked up by ware ID, and picks its layout and extra
 * setup by the prize's exchange type, 1 to 7. Both buttons and the clickable texts lead into
 * onClick. It reads the typed fields into instance fields and checks them per type. It then either
 * shows a confirm dialog, whose confirm button sends those fields through askConvertAward, or
 * sends them at once for types 4, 5 and 6. The controller supplies count, code and order and takes
 * the get-code and rules clicks. It also holds the typed values between visits: onDestory stores
 * them through setSaved and initData puts them back when the view is next built.
 */
package cn.jj.mobile.games.view;

import android.widget.AdapterView;
import android.text.style.ClickableSpan;
import cn.jj.mobile.common.lobby.common.CommonAlertDialog$CommonAlertDialogBtnClickListener;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.lobby.common.CommonAlertDialog;
import cn.jj.mobile.common.lobby.controller.ExchangePrizeDetailViewController;
import cn.jj.mobile.common.lobby.view.impl.IExchangePrizeDetailView;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.data.model.WareInfo;
import cn.jj.service.log.Logger;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends MainFrameView; findViews, setupListen, onClick and onDestory each call the MainFrameView
 * version first, then add this form's own work.
 */
public class ExchangePrizeDetailView extends MainFrameView implements IExchangePrizeDetailView {

	private static final String TAG = "ExchangePrizeDetailView";

	/**
	 * Keys of the map that onDestory hands to m_Controller.setSaved and initData reads back; a
	 * field's value survives only if both methods use the same key for it.
	 */
	private static final String KEY_COUNT = "count";

	private static final String KEY_MOBILE = "mobile";
	private static final String KEY_MOBILE_VERIFY = "mobile_verify";
	private static final String KEY_VERIFY = "verify";

	private static final String KEY_QQ = "qq";

	private static final String KEY_RENREN = "renren";

	private static final String KEY_NAME = "name";
	private static final String KEY_ADDRESS = "address";
	private static final String KEY_POST_CODE = "post_code";
	private static final String KEY_REMARKS = "remarks";

	private static final String KEY_IDCARD = "idcard";
	private static final String KEY_BANK_NAME = "bank_name";
	private static final String KEY_BANK_DES = "bank_des";
	private static final String KEY_BANK_NUM = "bank_num";
	private static final String KEY_BANK_NUM_VERIFY = "bank_num_verify";
	private static final String KEY_BANK_ADDRESS = "bank_address";
	/**
	 * Holds the bank spinner's position as a decimal string, which initData turns back into an int
	 * with Integer.parseInt.
	 */
	private static final String KEY_BANK = "bank";

	/**
	 * Indexed by exchange type minus one, so type 1 reads element 0 and type 7 reads element 6, in
	 * the same order as the cases in getLayoutId.
	 */
	private static final int[] SEND_TYPE_RESID = {
			R.string.exchange_prize_detail_send_type_cardpassword,
			R.string.exchange_prize_detail_send_type_real_object,
			R.string.exchange_prize_detail_send_type_remit,
			R.string.exchange_prize_detail_send_type_direct_qb,
			R.string.exchange_prize_detail_send_type_direct_renren,
			R.string.exchange_prize_detail_send_type_direct_mobile,
			R.string.exchange_prize_detail_send_type_auto_mobile, };

	static int test = 1;

	private Context m_Context = null;
	ExchangePrizeDetailViewController m_Controller = null;

	/**
	 * Null when the service has no ware for the ID; the constructor then runs none of init,
	 * initView or initData and only logs.
	 */
	WareInfo m_WareInfo = null;

	private Spinner bankSpinner = null;
	private ArrayAdapter bankAdapter;
	/**
	 * Element 0 is a prompt, not a bank: onClick accepts only ids 1 to 5. The spinner's item id
	 * equals its position because ArrayAdapter uses the position as the id.
	 */
	final static String[] bankArr = { "--请选择--", "中国工商银行", "中国农业银行",
			"中国建设银行", "中国银行", "招商银行" };

	/**
	 * Kept as a field so updateTimer and GetVerifyClickSpan can reach the get-code button; null
	 * when the chosen layout has none.
	 */
	private Button m_btnGetVerifyCode = null;

	int width = 0;
	int hight = 0;

	public ExchangePrizeDetailView(Context ctx,
			ExchangePrizeDetailViewController controller, int nWareID) {
		super(ctx);
		// Fetched before init because getLayoutId, findViews and initView all branch on the ware's
		// exchange type.
		m_WareInfo = JJServiceInterface.getInstance().askGetWareInfo(nWareID);
		this.m_Context = ctx;
		m_Controller = controller;
		if (m_WareInfo != null) {
			init();
			initView();
			initData();
			
		} else {
			Logger.error(TAG, "m_WareInfo is NULL");
		}
	}

	/**
	 * inflateView must run before findViews and setupListen so their lookups find the inflated
	 * children. initData runs after init and initView so restored values land in views that
	 * already exist.
	 */
	private void init() {
		inflateView();
		setTitle();
		findViews();
		setupListen();
		setBg();
	}

	/**
	 * Replaced on every submit in onClick and shared with the three dialog listeners, each of
	 * which dismisses it.
	 */
	private CommonAlertDialog m_ExchangePrizeDialog = null;

	/**
	 * Dismisses any open confirm dialog and drops the reference, so a second call does nothing.
	 */
	protected void askDestroyDialog() {
		if (m_ExchangePrizeDialog != null) {
			m_ExchangePrizeDialog.dismiss();
		}
		m_ExchangePrizeDialog = null;
	}

	@Override
	protected int getLayoutId() {

		// A type outside 1 to 7, or a null m_WareInfo, leaves 0 here.
		int nId = 0;

		if (m_WareInfo != null) {

			switch (m_WareInfo.getExchangePrizeType()) {

			case 1:
				nId = R.layout.exchange_prize_cardpassword;
				break;
			case 2:
				nId = R.layout.exchange_prize_real_object;
				break;
			case 3:
				nId = R.layout.exchange_prize_remit;
				break;
			case 4:
				nId = R.layout.exchange_prize_direct_qb;
				break;
			case 5:
				nId = R.layout.exchange_prize_direct_renren;
				break;
			case 6:
				nId = R.layout.exchange_prize_direct_mobile;
				break;
			case 7:
				nId = R.layout.exchange_prize_auto_mobile;
				break;
			}
		}

		return nId;
	}

	@Override
	protected int getTitleId() {

		return R.drawable.exchange_prize_title;
	}

	@Override
	protected void findViews() {
		// Each lookup below skips a view that the chosen layout lacks, so one method serves all
		// seven layouts.
		super.findViews();

		TextView tv = (TextView) findViewById(R.id.exchange_prize_detail_name);
		if (tv != null && m_WareInfo != null) {
			tv.setText(this.getResources().getString(
					R.string.exchange_prize_detail_name,
					m_WareInfo.getWareName()));
		}

		tv = (TextView) findViewById(R.id.exchange_prize_detail_send_type);
		// For example, type 3 reads SEND_TYPE_RESID[2], the remit text; a type above 7 fails the
		// length check and leaves the text as the layout set it.
		if (tv != null && m_WareInfo != null && SEND_TYPE_RESID != null
				&& m_WareInfo.getExchangePrizeType() - 1 < SEND_TYPE_RESID.length) {
			tv.setText(SEND_TYPE_RESID[m_WareInfo.getExchangePrizeType() - 1]);
		}

		tv = (TextView) findViewById(R.id.exchange_prize_detail_des);
		if (tv != null && m_WareInfo != null) {
			tv.setText(this.getResources().getString(
					R.string.exchange_prize_detail_des,
					m_WareInfo.getExchangePrizeDes()));
		}

		tv = (TextView) findViewById(R.id.exchange_prize_detail_num_prompt);
		if (tv != null) {
			// Fills the prompt with the controller's count, not with the number typed in numEdit.
			tv.setText(this.getResources().getString(
					R.string.exchange_prize_detail_num_prompt,
					m_Controller.getCount()));
		}

		tv = (TextView) findViewById(R.id.exchange_prize_verify_get_prompt);
		if (tv != null) {
			String str = this.getResources().getString(
					R.string.exchange_prize_get_verify_prompt);
			Logger.debug(TAG, "span onclick str = " + str + " tv.getLeft() = "
					+ tv.getLeft() + "tv.getBottom() = " + tv.getBottom());
			// The click span and the yellow colour both cover the whole string.
			// LinkMovementMethod, set below, is what passes taps on the text to the span.
			SpannableString sp = new SpannableString(str);
			sp.setSpan(new GetVerifyClickSpan(this), 0, str.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, str.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			tv.setText(sp);
			tv.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * Looks up every field any layout might have; those missing from this layout come back null
	 * and are skipped, so one saved map serves all seven types.
	 */
	private void initData() {
		EditText mobileEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_mobile);
		EditText mobileVerifyEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_mobile_verify);
		EditText numEdit = (EditText) this.findViewById(R.id.exchange_prize_detail_num);
		EditText verifyEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_verify_edit);

		EditText qqEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_direct_qb_qq);
		EditText renrenEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_direct_renren_id);

		EditText nameEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_real_object_name);
		EditText addressEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_real_object_address);
		EditText postcodeEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_real_object_postcode);
		EditText remarksEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_real_object_remarks);

		EditText idcardEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_remit_idcard);
		EditText bankNameEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_remit_bankname);
		EditText bankDesEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_remit_bankdes);
		EditText bankNumEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_remit_banknum);
		EditText bankNumVerifyEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_remit_banknum_verify);
		EditText bankAddressEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_remit_address);

		// getSaved returns what onDestory stored on an earlier visit, or null on a first visit; in
		// that case every field keeps its layout default.
		Object o = m_Controller.getSaved();
		if (o != null) { // 恢复数据
			// The cast holds for maps written by onDestory, which stores a HashMap of String to
			// String through setSaved.
			Map<String, String> temp = (Map<String, String>) o;
			if (temp.containsKey(KEY_MOBILE) && mobileEdit != null) {
				mobileEdit.setText(temp.get(KEY_MOBILE));
			}
			if (temp.containsKey(KEY_MOBILE_VERIFY) && mobileVerifyEdit != null) {
				mobileVerifyEdit.setText(temp.get(KEY_MOBILE_VERIFY));
			}
			if (temp.containsKey(KEY_COUNT) && numEdit != null) {
				numEdit.setText(temp.get(KEY_COUNT));
			}
			if (temp.containsKey(KEY_VERIFY) && verifyEdit != null) {
				verifyEdit.setText(temp.get(KEY_VERIFY));
			}

			if (temp.containsKey(KEY_QQ) && qqEdit != null) {
				qqEdit.setText(temp.get(KEY_QQ));
			}

			if (temp.containsKey(KEY_RENREN) && renrenEdit != null) {
				renrenEdit.setText(temp.get(KEY_RENREN));
			}

			if (temp.containsKey(KEY_NAME) && nameEdit != null) {
				nameEdit.setText(temp.get(KEY_NAME));
			}
			if (temp.containsKey(KEY_ADDRESS) && addressEdit != null) {
				addressEdit.setText(temp.get(KEY_ADDRESS));
			}
			if (temp.containsKey(KEY_POST_CODE) && postcodeEdit != null) {
				postcodeEdit.setText(temp.get(KEY_POST_CODE));
			}
			if (temp.containsKey(KEY_REMARKS) && remarksEdit != null) {
				remarksEdit.setText(temp.get(KEY_REMARKS));
			}

			if (temp.containsKey(KEY_IDCARD) && idcardEdit != null) {
				idcardEdit.setText(temp.get(KEY_IDCARD));
			}
			if (temp.containsKey(KEY_BANK_NAME) && bankNameEdit != null) {
				bankNameEdit.setText(temp.get(KEY_BANK_NAME));
			}
			if (temp.containsKey(KEY_BANK_DES) && bankDesEdit != null) {
				bankDesEdit.setText(temp.get(KEY_BANK_DES));
			}
			if (temp.containsKey(KEY_BANK_NUM) && bankNumEdit != null) {
				bankNumEdit.setText(temp.get(KEY_BANK_NUM));
			}
			if (temp.containsKey(KEY_BANK_NUM_VERIFY)
					&& bankNumVerifyEdit != null) {
				bankNumVerifyEdit.setText(temp.get(KEY_BANK_NUM_VERIFY));
			}
			if (temp.containsKey(KEY_BANK_ADDRESS) && bankAddressEdit != null) {
				bankAddressEdit.setText(temp.get(KEY_BANK_ADDRESS));
			}
			// KEY_BANK holds a position such as "2", which is parsed and reselected. bankSpinner
			// is non-null only for the remit layout, because initRemit, run earlier from initView,
			// is the only place that sets it.
			if (temp.containsKey(KEY_BANK) && bankSpinner != null) {
				bankSpinner.setSelection(Integer.parseInt(temp.get(KEY_BANK)));
			}
		}
	}

	private void initView() {
		if (m_WareInfo == null) {
			Logger.error(TAG, "initView ERROR, not get m_WareInfo");
		} else {
			// Only types 2 and 3 need setup beyond their layout.
			switch (m_WareInfo.getExchangePrizeType()) {

			case 1: // 卡密兑换，暂不处理

				break;

			case 2: // 实物兑换方式
				initRealObject();
				break;

			case 3: // 汇款兑换方式
				initRemit();

				break;

			case 4: // 直接Q币兑换方式

				break;

			case 5: // 人人网ID直接兑换方式

				break;

			case 6: // 手机话费直接兑换方式

				break;

			case 7: // 自动兑换方式

				break;

			default: // 异常处理，不处理

				break;
			}
		}
	}

	private void initRealObject() {
		// 实物兑换方式的初始化
		TextView tv = (TextView) findViewById(R.id.exchange_prize_detail_real_object_check_link);

		if (tv != null) {
			String str = this.getResources().getString(
					R.string.exchange_prize_detail_real_object_check_prompt);
			SpannableString sp = new SpannableString(str);
			// Underline, blue colour and click handler all cover characters 8 to 22, the end index
			// 23 being exclusive. setSpan needs the resource text to be at least 23 characters
			// long, and only that range reacts to taps.
			sp.setSpan(new UnderlineSpan(), 8, 23,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(Color.BLUE), 8, 23,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new RealObjectCheckSpan(this), 8, 23,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			tv.setText(sp);
			tv.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * 汇款方式需要的数据
	 */
	private void initRemit() {
		// bankSpinner is assigned only here, so elsewhere a null spinner means a layout without a
		// bank choice.
		bankSpinner = (Spinner) findViewById(R.id.exchange_prize_detail_remit_select_bank_spin);
		if (bankSpinner != null) {
			bankAdapter = new ArrayAdapter(m_Context,
					android.R.layout.simple_spinner_item, bankArr);
			bankAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			bankSpinner.setAdapter(bankAdapter);
			bankSpinner.setOnItemSelectedListener(new BankSpinnerSelectListener(
					this));
			bankSpinner.setVisibility(VISIBLE);
		}

	}

	@Override
	protected void setupListen() {

		super.setupListen();

		// Both buttons share this view as their listener; onClick tells them apart by view id.
		m_btnGetVerifyCode = (Button) findViewById(R.id.exchange_prize_detail_verify_get);
		if (m_btnGetVerifyCode != null) {
			m_btnGetVerifyCode.setOnClickListener(this);
		}
		Button btn = (Button) findViewById(R.id.exchange_prize_detail_sure);
		if (btn != null) {
			btn.setOnClickListener(this);
		}

	}

	/**
	 * These fields are not cleared at the start of each click; only the remit branch clears bank. A
	 * value read on an earlier attempt stays until a later branch overwrites it, and all of them are
	 * passed to askConvertAward.
	 */
	String name = null;
	String address = null;
	String postcode = null;
	String remarks = null;

	String idcard = null;
	String bankname = null;
	String banknum = null;
	String bankdes = null;
	private String bankAddress = null;
	private String bank = null;

	String mobile = null;
	private String mobileVerify = null;
	String verify = null;

	String qq = null;

	String renren = null;

	/**
	 * Starts at 1 and keeps the quantity parsed on the last submit; the confirm listener sends
	 * this value.
	 */
	int count = 1;

	@Override
	public void onClick(View v) {
		// Each id check below handles only the get-code or the submit button; other ids fall
		// through after the MainFrameView handling.
		super.onClick(v);
		int nId = v.getId();

		// The same lookups as in initData; a null result means this type's layout lacks the field.
		EditText mobileEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_mobile);
		EditText mobileVerifyEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_mobile_verify);
		EditText numEdit = (EditText) this.findViewById(R.id.exchange_prize_detail_num);
		EditText verifyEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_verify_edit);

		EditText qqEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_direct_qb_qq);
		EditText renrenEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_direct_renren_id);

		EditText nameEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_real_object_name);
		EditText addressEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_real_object_address);
		EditText postcodeEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_real_object_postcode);
		EditText remarksEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_real_object_remarks);

		EditText idcardEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_remit_idcard);
		EditText bankNameEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_remit_bankname);
		EditText bankDesEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_remit_bankdes);
		EditText bankNumEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_remit_banknum);
		EditText bankNumVerifyEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_remit_banknum_verify);
		EditText bankAddressEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_remit_address);

		// Asks for a code only for an 11-character number that JJUtil.isMobileNum accepts;
		// otherwise a prompt is shown and nothing is requested.
		if (nId == R.id.exchange_prize_detail_verify_get) { // 获取验证码
			if (mobileEdit != null) {
				String mobileStr = mobileEdit.getText().toString();
				if (mobileStr != null && mobileStr.length() == 11
						&& JJUtil.isMobileNum(mobileStr)) {
					m_Controller.onClickGetVerify(mobileStr);
				} else {
					JJUtil.prompt(this.getContext(), "请输入正确的手机号码！");
				}
			}

		} else if (nId == R.id.exchange_prize_detail_sure) {
			// 校验失败时给用户的提示，其他异常时为 null
			String prompt = null;
			// Each failed check sets prompt and then throws, so control jumps to the catch, which
			// shows that prompt. Any other exception in the block leaves prompt null and is only
			// logged.
			try {

				// The shared fields are read on every submit, whatever the type, and kept in
				// instance fields so the confirm listener can send them later.
				if (mobileEdit != null) {
					mobile = mobileEdit.getText().toString();
				}
				if (mobileVerifyEdit != null) {
					mobileVerify = mobileVerifyEdit.getText().toString();
				}
				if (numEdit != null) {
					// An empty field counts as 1, so "" gives 1 and "3" gives 3. A non-digit entry
					// makes parseInt throw before any check runs, and no prompt is shown.
					count = numEdit.length() > 0 ? Integer.parseInt(numEdit.getText().toString()) : 1;
				}

				if (verifyEdit != null) {
					verify = verifyEdit.getText().toString();
				}

				if (qqEdit != null) {
					qq = qqEdit.getText().toString();
				}

				if (renrenEdit != null) {
					renren = renrenEdit.getText().toString();
				}

				String msg = "";

				// A new dialog is built and stored before validation, so it replaces the previous
				// one even when a check then fails or the order is sent directly.
				m_ExchangePrizeDialog = new CommonAlertDialog(
						MainController.getInstance().getActivity());
				m_ExchangePrizeDialog.setTitle("兑奖信息核对");
				// true sends the collected values by way of the confirm dialog; false sends them
				// to the server straight after the switch.
				boolean bShowDialog = true;
				switch (m_WareInfo.getExchangePrizeType()) {

				case 1: // 卡密兑换方式

					// Types 1, 2, 3, 6 and 7 share this mobile check: both entries must be 11
					// characters long and equal, or a prompt is shown.
					if (mobile != null && mobile.length() == 11) { // 验证手机号码是否正确
						if (mobileVerify != null && mobileVerify.length() == 11) {
							if (mobileVerify.equals(mobile)) {
								msg = "在提交订单前，请仔细核对您提交的兑奖信息，避免发奖过程中出错。\n\n";
								msg = msg + "  奖品名称：" + m_WareInfo.getWareName()
										+ "\n";
								msg = msg + "  奖品数量：" + count
										+ "\n";
								msg = msg + "  手机号: " + mobile + "\n";
								bShowDialog = true;
							} else {
								prompt = "两次输入的手机号不同，请重新输入！";
								throw new Exception(); // 手机号输入不一致的异常
							}

						} else {
							prompt = "请输入正确的手机号码！";
							throw new Exception();
						}
					} else {
						prompt = "请输入正确的手机号码！";
						throw new Exception();
					}

					break;

				// Name, address and post code are required, while remarks may be empty. After the
				// mobile checks pass, the terms checkbox must also be ticked.
				case 2: // 实物兑换方式
					if (nameEdit != null) {
						name = nameEdit.getText().toString();
					}
					if (addressEdit != null) {
						address = addressEdit.getText().toString();
					}
					if (postcodeEdit != null) {
						postcode = postcodeEdit.getText().toString();
					}
					if (remarksEdit != null) {
						remarks = remarksEdit.getText().toString();
					}

					if (name == null || name.length() == 0 || address == null
							|| address.length() == 0 || postcode == null
							|| postcode.length() == 0) {
						prompt = "请输入完整信息！";
						throw new Exception();
					}

					if (mobile != null && mobile.length() == 11) { // 验证手机号码是否正确
						if (mobileVerify != null && mobileVerify.length() == 11) {
							if (mobileVerify.equals(mobile)) {

								CheckBox check = (CheckBox) this
										.findViewById(R.id.exchange_prize_detail_real_object_check);
								if (check != null && check.isChecked()) {
									msg = "在提交订单前，请仔细核对您提交的兑奖信息，避免发奖过程中出错。\n\n";
									msg = msg + "  收货人: " + name + "\n";
									msg = msg + "  收货地址: " + address + "\n";
									msg = msg + "  邮编: " + postcode + "\n";
									msg = msg + "  说明: " + remarks + "\n";
									msg = msg + "  手机号: " + mobile + "\n";

									// Encoded as GBK URL form only after the summary is built, so
									// the dialog shows the plain text while askConvertAward gets
									// the encoded values; an empty remarks is left as it is.
									name = URLEncoder.encode(name, "GBK");
									address = URLEncoder
											.encode(address, "GBK");
									if (remarks != null && remarks.length() > 0)
										remarks = URLEncoder.encode(remarks,
												"GBK");

									bShowDialog = true;
								} else {
									prompt = "请先阅读《JJ实物奖品保修及退换规则》！";
									throw new Exception();
								}
							} else {
								prompt = "两次输入的手机号不同，请重新输入！";
								throw new Exception(); // 手机号输入不一致的异常
							}
						} else {
							prompt = "请输入正确的手机号码！";
							throw new Exception();
						}
					} else {
						prompt = "请输入正确的手机号码！";
						throw new Exception();
					}

					break;

				// Checks run in this order: all six text fields, then the bank choice, then
				// matching card numbers, then the mobile check; each stops with its own prompt.
				case 3: // 汇款兑换方式
					if (idcardEdit != null) {
						idcard = idcardEdit.getText().toString();
					}
					if (bankNameEdit != null) {
						bankname = bankNameEdit.getText().toString();
					}
					if (bankDesEdit != null) {
						bankdes = bankDesEdit.getText().toString();
					}
					if (bankNumEdit != null) {
						banknum = bankNumEdit.getText().toString();
					}
					if (bankAddressEdit != null) {
						bankAddress = bankAddressEdit.getText().toString();
					}
					// Reset on each submit so a bank picked on an earlier attempt can't carry over
					// once the spinner is back on its prompt entry.
					bank = null;
					if (bankSpinner != null) {
						// ArrayAdapter gives the position as the item id, so id 3 means
						// bankArr[3]; id 0, the prompt entry, leaves bank null.
						int id = (int) bankSpinner.getSelectedItemId();
						if (id > 0 && id < bankArr.length)
							bank = bankArr[id];
					}

					String banknumVerify = null;
					if (bankNumVerifyEdit != null) {
						banknumVerify = bankNumVerifyEdit.getText().toString();
					}

					if (idcard == null || idcard.length() == 0
							|| bankname == null || bankname.length() == 0
							|| bankdes == null || bankdes.length() == 0
							|| banknum == null || banknum.length() == 0
							|| banknumVerify == null
							|| banknumVerify.length() == 0
							|| bankAddress == null || bankAddress.length() == 0) {
						prompt = "请输入完整信息！";
						throw new Exception();
					}
					if (bank == null) {
						prompt = "请选择开户行！";
						throw new Exception();
					}
					if (banknum.equals(banknumVerify)) {

						if (mobile != null && mobile.length() == 11) { // 验证手机号码是否正确
							if (mobileVerify != null
									&& mobileVerify.length() == 11) {
								if (mobileVerify.equals(mobile)) {
									msg = "在提交订单前，请仔细核对您提交的兑奖信息，避免发奖过程中出错。\n\n";
									msg = msg + "  账户名: " + bankname + "\n";
									msg = msg + "  身份证号: " + idcard + "\n";
									msg = msg + "  开户行: " + bankdes + "\n";
									msg = msg + "  银行卡号: " + banknum + "\n";
									msg = msg + "  手机号: " + mobile + "\n";
									msg = msg + "  详细地址: " + bankAddress + "\n";

									bankname = URLEncoder.encode(bankname,
											"GBK");
									bankdes = URLEncoder.encode(bankdes, "GBK");
									bankAddress = URLEncoder.encode(
											bankAddress, "GBK");
									bank = URLEncoder.encode(bank, "GBK");

									// The askConvertAward calls pass no bankAddress or bank
									// argument. The bank address therefore travels in the address
									// slot, and the encoded bank name is put in front of the
									// encoded branch text in bankdes.
									address = bankAddress;
									bankdes = bank + bankdes;

									bShowDialog = true;
								} else {
									prompt = "两次输入的手机号不同，请重新输入！";
									throw new Exception(); // 手机号输入不一致的异常
								}
							} else {
								prompt = "请输入正确的手机号码！";
								throw new Exception();
							}
						} else {
							prompt = "请输入正确的手机号码！";
							throw new Exception();
						}
					} else {
						prompt = "两次卡号不一致，请输入正确的卡号！";
						throw new Exception();
					}

					break;

				case 4: // 直接Q币兑换方式
					// A QQ number of 5 to 10 characters passes. Like types 5 and 6, this type
					// skips the dialog, so msg is never shown.
					if (qq != null && qq.length() >= 5 && qq.length() <= 10) {
						msg = "在提交订单前，请仔细核对您提交的兑奖信息，避免发奖过程中出错。\n\n";
						bShowDialog = false;
					} else {
						prompt = "请输入正确的QQ号码！";
						throw new Exception();
					}

					break;

				case 5: // 人人网ID直接兑换方式
					// Only a minimum length of 5 characters is checked for the ID.
					if (renren != null && renren.length() >= 5) {
						msg = "在提交订单前，请仔细核对您提交的兑奖信息，避免发奖过程中出错。\n\n";
						bShowDialog = false;
					} else {
						prompt = "请输入正确的人人网ID！";
						throw new Exception();
					}
					break;

				case 6: // 手机话费直接兑换方式
					if (mobile != null && mobile.length() == 11) { // 验证手机号码是否正确
						if (mobileVerify != null && mobileVerify.length() == 11) {
							if (mobileVerify.equals(mobile)) {

								msg = "在提交订单前，请仔细核对您提交的兑奖信息，避免发奖过程中出错。\n\n";
								bShowDialog = false;
							} else {
								prompt = "两次输入的手机号不同，请重新输入！";
								throw new Exception(); // 手机号输入不一致的异常
							}
						} else {
							prompt = "请输入正确的手机号码！";
							throw new Exception();
						}
					} else {
						prompt = "请输入正确的手机号码！";
						throw new Exception();
					}
					break;

				case 7: // 自动兑换方式
					if (mobile != null && mobile.length() == 11) { // 验证手机号码是否正确
						if (mobileVerify != null && mobileVerify.length() == 11) {
							if (mobileVerify.equals(mobile)) {

								msg = "在提交订单前，请仔细核对您提交的兑奖信息，避免发奖过程中出错。\n\n";
								msg = msg + "  奖品名称：" + m_WareInfo.getWareName()
										+ "\n";
								msg = msg + "  奖品数量：" + count
										+ "\n";
								msg = msg + "  手机号: " + mobile + "\n";
								bShowDialog = true;
							} else {
								prompt = "两次输入的手机号不同，请重新输入！";
								throw new Exception(); // 手机号输入不一致的异常
							}
						} else {
							prompt = "请输入正确的手机号码！";
							throw new Exception();
						}
					} else {
						prompt = "请输入正确的手机号码！";
						throw new Exception();
					}
					break;

				// An unknown type still shows the dialog, carrying only the header text.
				default:
					msg = "在提交订单前，请仔细核对您提交的兑奖信息，避免发奖过程中出错。\n\n";
					bShowDialog = true;
					break;
				}

				// Logged for every submit that passes its checks, before the dialog opens or the
				// request is sent.
				Logger.info(TAG, "submit: type=" + m_WareInfo.getExchangePrizeType() + ", count=" + count + ", wareid="
						+ m_WareInfo.getWareId() + ", order=" + m_Controller.getOrder());

				if (bShowDialog) {
					m_ExchangePrizeDialog.setMessage(msg);
					m_ExchangePrizeDialog.setButton1("确认",
							new SureDialogConfirmListener(this));
					m_ExchangePrizeDialog.setButton2("修改",
							new SureDialogModifyListener(this));

					m_ExchangePrizeDialog
							.setOnCancelListener(new SureDialogCancelListener(
									this));
					m_ExchangePrizeDialog.show();
				} else { // 直接提交到服务器
					// Without user info no request is sent, but showLoading still runs below.
					UserInfoBean bean = JJServiceInterface.getInstance()
							.askGetUserInfo();
					if (bean != null) {
						// count is the number typed in numEdit, or 1 while the field is empty.
						JJServiceInterface.getInstance().askConvertAward(bean.getUserID(),
								m_WareInfo.getExchangePrizeType(), count,
								m_WareInfo.getWareId(), mobile,
								m_Controller.getCode(), verify,
								m_Controller.getOrder(), name, address, postcode,
								remarks, idcard, bankname, banknum, bankdes, qq, renren);
					}
					m_Controller.showLoading();
				}
			} catch (Exception e) {
				Logger.error(TAG, "submit exchange prize error, prompt=" + prompt + ", msg=" + e.getMessage());
				e.printStackTrace();

				// prompt is null for unexpected errors such as a failed parse or encoding, so the
				// user sees nothing for those.
				if (prompt != null)
					JJUtil.prompt(this.getContext(), prompt);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * After the MainFrameView teardown, stores the current text of every field this layout has
	 * under the KEY_ constants, for initData to restore; fields absent from the layout get no
	 * entry.
	 */
	@Override
	public void onDestory() {

		super.onDestory();

		EditText mobileEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_mobile);
		EditText mobileVerifyEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_mobile_verify);
		EditText numEdit = (EditText) this.findViewById(R.id.exchange_prize_detail_num);
		EditText verifyEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_verify_edit);

		EditText qqEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_direct_qb_qq);
		EditText renrenEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_direct_renren_id);

		EditText nameEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_real_object_name);
		EditText addressEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_real_object_address);
		EditText postcodeEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_real_object_postcode);
		EditText remarksEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_real_object_remarks);

		EditText idcardEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_remit_idcard);
		EditText bankNameEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_remit_bankname);
		EditText bankDesEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_remit_bankdes);
		EditText bankNumEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_remit_banknum);
		EditText bankNumVerifyEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_remit_banknum_verify);
		EditText bankAddressEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_remit_address);

		Map<String, String> map = new HashMap<String, String>();
		if (numEdit != null) {
			map.put(KEY_COUNT, numEdit.getText().toString());
		}
		if (mobileEdit != null) {
			map.put(KEY_MOBILE, mobileEdit.getText().toString());
		}
		if (mobileVerifyEdit != null) {
			map.put(KEY_MOBILE_VERIFY, mobileVerifyEdit.getText().toString());
		}
		if (verifyEdit != null) {
			map.put(KEY_VERIFY, verifyEdit.getText().toString());
		}

		if (qqEdit != null) {
			map.put(KEY_QQ, qqEdit.getText().toString());
		}

		if (renrenEdit != null) {
			map.put(KEY_RENREN, renrenEdit.getText().toString());
		}

		if (nameEdit != null) {
			map.put(KEY_NAME, nameEdit.getText().toString());
		}
		if (addressEdit != null) {
			map.put(KEY_ADDRESS, addressEdit.getText().toString());
		}
		if (postcodeEdit != null) {
			map.put(KEY_POST_CODE, postcodeEdit.getText().toString());
		}
		if (remarksEdit != null) {
			map.put(KEY_REMARKS, remarksEdit.getText().toString());
		}

		if (idcardEdit != null) {
			map.put(KEY_IDCARD, idcardEdit.getText().toString());
		}
		if (bankNameEdit != null) {
			map.put(KEY_BANK_NAME, bankNameEdit.getText().toString());
		}
		if (bankDesEdit != null) {
			map.put(KEY_BANK_DES, bankDesEdit.getText().toString());
		}
		if (bankNumEdit != null) {
			map.put(KEY_BANK_NUM, bankNumEdit.getText().toString());
		}
		if (bankNumVerifyEdit != null) {
			map.put(KEY_BANK_NUM_VERIFY, bankNumVerifyEdit.getText().toString());
		}
		if (bankAddressEdit != null) {
			map.put(KEY_BANK_ADDRESS, bankAddressEdit.getText().toString());
		}
		if (bankSpinner != null) {
			// Stored as the position's decimal string; for example, position 4 becomes "4", which
			// initData parses back.
			map.put(KEY_BANK, "" + bankSpinner.getSelectedItemPosition());
		}

		m_Controller.setSaved(map);
	}

	/**
	 * Puts the given code into the code field; does nothing when the layout has no code field.
	 */
	public void setVerifyCode(String code) {
		EditText verifyEdit = (EditText) this
				.findViewById(R.id.exchange_prize_detail_verify_edit);
		if (verifyEdit != null) {
			verifyEdit.setText(code);
		}
	}

	@Override
	public void updateTimer(int time) {
		if (m_btnGetVerifyCode != null) {
			if (time <= 0) {
				m_btnGetVerifyCode.setEnabled(true);
				m_btnGetVerifyCode
						.setText(R.string.exchange_prize_detail_verify_reget);
			} else {
				m_btnGetVerifyCode.setEnabled(false);

				m_btnGetVerifyCode.setText(this.getResources().getString(
						R.string.exchange_prize_detail_verify_time, time));
			}
		}
	}

	/**
	 * Leaves the page the way its return button does.
	 */
	public void onClickBack() {
		MainController.getInstance().askReturnUpper();
	}

	/**
	 * Only logs the selection; the spinner keeps the choice itself, and onClick and onDestory read
	 * it from there.
	 */
	private static class BankSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
		private final ExchangePrizeDetailView m_Owner;

		BankSpinnerSelectListener(ExchangePrizeDetailView owner) {
			m_Owner = owner;
		}

		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The choice is read from the spinner when the form is submitted.
			Logger.debug(TAG, "bank selected, position=" + position);
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * "Didn't get the code?": asks for it again, as the get-code button does.
	 */
	private static class GetVerifyClickSpan extends ClickableSpan {
		private final ExchangePrizeDetailView m_Owner;

		GetVerifyClickSpan(ExchangePrizeDetailView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClick(View widget) {
			// Acting only while the button is enabled keeps the link inert while updateTimer has
			// the button disabled. Otherwise it reuses onClick's get-code branch, number check
			// included.
			if (m_Owner.m_btnGetVerifyCode != null && m_Owner.m_btnGetVerifyCode.isEnabled()) {
				m_Owner.onClick(m_Owner.m_btnGetVerifyCode);
			}
		}
	}

	/**
	 * Opens the rules for real-object prizes.
	 */
	private static class RealObjectCheckSpan extends ClickableSpan {
		private final ExchangePrizeDetailView m_Owner;

		RealObjectCheckSpan(ExchangePrizeDetailView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClick(View widget) {
			m_Owner.m_Controller.onClickRuler();
		}
	}

	/**
	 * Sends the values that onClick gathered on the submit that opened this dialog, already
	 * URL-encoded for types 2 and 3, then shows the loading state.
	 */
	private static class SureDialogConfirmListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
		private final ExchangePrizeDetailView m_Owner;

		SureDialogConfirmListener(ExchangePrizeDetailView owner) {
			m_Owner = owner;
		}

		public void onClick() {
			// The dialog is dismissed before sending, so it is gone by the time the loading state
			// appears.
			m_Owner.m_ExchangePrizeDialog.dismiss();
			UserInfoBean bean = JJServiceInterface.getInstance().askGetUserInfo();
			if (bean != null) {
				// Same argument order as the direct send in onClick; the two calls must stay in
				// step.
				JJServiceInterface.getInstance().askConvertAward(bean.getUserID(),
						m_Owner.m_WareInfo.getExchangePrizeType(), m_Owner.count,
						m_Owner.m_WareInfo.getWareId(), m_Owner.mobile,
						m_Owner.m_Controller.getCode(), m_Owner.verify,
						m_Owner.m_Controller.getOrder(), m_Owner.name, m_Owner.address, m_Owner.postcode,
						m_Owner.remarks, m_Owner.idcard, m_Owner.bankname, m_Owner.banknum, m_Owner.bankdes, m_Owner.qq, m_Owner.renren);
			}
			// Runs even when no user info was found and nothing was sent.
			m_Owner.m_Controller.showLoading();
		}
	}

	private static class SureDialogModifyListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
		private final ExchangePrizeDetailView m_Owner;

		SureDialogModifyListener(ExchangePrizeDetailView owner) {
			m_Owner = owner;
		}

		public void onClick() {
			// Back to the form to change what was typed.
			m_Owner.m_ExchangePrizeDialog.dismiss();
		}
	}

	/**
	 * Handles a cancel of the confirm dialog the same way as the modify button: the form stays
	 * open and nothing is sent.
	 */
	private static class SureDialogCancelListener implements OnCancelListener {
		private final ExchangePrizeDetailView m_Owner;

		SureDialogCancelListener(ExchangePrizeDetailView owner) {
			m_Owner = owner;
		}

		public void onCancel(DialogInterface dialog) {
			m_Owner.m_ExchangePrizeDialog.dismiss();
		}
	}
}
