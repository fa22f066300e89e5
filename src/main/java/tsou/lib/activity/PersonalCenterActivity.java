/*
 * Personal centre. Each of the five IDS rows opens a screen for the user: the collection screen,
 * or a list of comments, shares, cart items or orders.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;

/** 个人中心: my comments, shares, cart, orders and collection */
public class PersonalCenterActivity extends TsouProtocolActivity implements View.OnClickListener {

	private static final int[] IDS = { R.id.pc_comment, R.id.pc_share, R.id.pc_shopping, R.id.pc_order, R.id.pc_collection };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center);
		// As a tab this screen receives ExtraTitle; only when it is opened without one does it set
		// its own heading.
		if (getIntent().getStringExtra("ExtraTitle") == null) {
			mMainTitleView.setText(R.string.personal_center);
		}
		for (int id : IDS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The collection opens as its own screen with ExtraHasBack; every other row opens a list
		// screen.
		if (id == R.id.pc_collection) {
			startActivity(new Intent(this, MainCollectionActivity.class).putExtra("ExtraHasBack", true));
			return;
		}
		// pc_comment matches none of the checks below and keeps these defaults.
		String type = TypeConstant.COMMENT;
		int title = R.string.my_comment;
		if (id == R.id.pc_share) {
			type = TypeConstant.SHARE;
			title = R.string.my_share;
		} else if (id == R.id.pc_shopping) {
			type = TypeConstant.SHOPPING;
			title = R.string.shopping_cart;
		} else if (id == R.id.pc_order) {
			type = TypeConstant.ORDER;
			title = R.string.order;
		}
		// Every list opens under type id ID_0 with an empty channel id.
		startActivity(new Skip(this).getListIntent(type, TypeConstant.ID_0, "", getString(title)));
	}
}
