/*
 * Information screen opened from the SG search: it shows a formatted text resource and a bundled
 * HTML page, and its button simply closes the screen.
 */
package com.fenririx.android.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.fenririx.android.R;

public class CarSGInfo extends Activity {
	static final String TAG = "ECL:CarSGInfo";
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_sg_info);
		
		initUI();
	}
	
	private void initUI() {
		TextView sgInfoDetailTxt = (TextView)findViewById(R.id.sgInfoDetailTxt);
		// Html.fromHtml turns the markup in the string resource into styled text; setting the raw
		// string would show the tags literally.
		sgInfoDetailTxt.setText(Html.fromHtml(getString(R.string.sg_info_detail_txt)));
		
		WebView webView = (WebView) findViewById(R.id.web_view);
        webView.loadUrl("file:///android_asset/sg_info.html");
        
        
        Button sgAutoSearchBtn = (Button) findViewById(R.id.sgAutoSearchBtn);
        sgAutoSearchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing returns the user to whichever screen started this one.
				CarSGInfo.this.finish();				
			}
		});
	}
}
