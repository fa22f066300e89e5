/*
 * Screen whose single button starts an update check through UpdateSoft.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.view.View;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.UpdateSoft;

/**
 * 更多：检查更新
 */
public class MainMoreActivity extends TsouProtocolActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_more);
		findViewById(R.id.more_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the shared TsouConfig.IS_UPDATE flag before UpdateSoft starts its download
				// service.
				TsouConfig.IS_UPDATE = true;
				new UpdateSoft(MainMoreActivity.this, true).startDownService();
			}
		});
	}
}
