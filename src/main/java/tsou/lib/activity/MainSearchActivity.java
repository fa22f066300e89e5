/*
 * Search tab. It opens the SEARCH list screen, titled with the search-result string, for the typed
 * keywords.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;

/**
 * 搜索：输入关键词打开搜索结果列表
 */
public class MainSearchActivity extends TsouProtocolActivity implements View.OnClickListener {
	private EditText mSearchEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_search);
		mSearchEdit = (EditText) findViewById(R.id.search_edit);
		findViewById(R.id.search_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The text is trimmed, so input of only spaces counts as empty and shows a toast instead
		// of searching.
		String words = mSearchEdit.getText().toString().trim();
		if (words.length() == 0) {
			mToastShow.show(R.string.search_empty);
			return;
		}
		// The keywords travel in the "Extra" extra; the type id and channel id are left empty.
		startActivity(new Skip(this).getListIntent(TypeConstant.SEARCH, "", "", getString(R.string.search_result))
				.putExtra("Extra", words));
	}
}
