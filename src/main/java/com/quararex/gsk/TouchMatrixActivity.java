/*
 * Shows a TouchMatrix view with four HTML text areas and a back button, and reports to a listener
 * held in a static field. The listener must be set before the activity is created, because
 * onCreate hands it to the matrix and then calls onTouchMatrixWillShown. Callers reach the live
 * activity through getInstance to fill the texts. Each text setter parses HTML, loads icons from
 * drawable resources by name, then rewrites URL spans so links open a browser or scroll the
 * matrix. Finishing reports onTouchFinished(1, "") unless skipUserCancelCallback is true.
 */
package com.quararex.gsk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quararex.gsk.ui.TouchMatrix;
import com.quararex.gsk.ui.TouchMatrix.TouchMatrixEventListener;
import com.quararex.gsk.utils.ResourceHelper;

import java.util.ArrayList;

public class TouchMatrixActivity extends Activity {

	/**
	 * Set in onCreate and cleared in onDestroy only if it still points to this object, so an older
	 * activity being destroyed does not clear a newer one.
	 */
	static TouchMatrixActivity instance;
	/**
	 * Read only in onCreate, so setting it after the activity exists does not reach the current
	 * matrix.
	 */
	static TouchMatrixEventListener touchMatrixEventListener;
	
	TouchMatrix touchMatrix;
	Button btnBack;
	TextView txtTitle, txtTip, txtMessage, txtFooter;
	boolean skipUserCancelCallback = false; 
	
	public static TouchMatrixActivity getInstance() {
		return instance;
	}
	
	public static void setTouchMatrixEventListener(TouchMatrixEventListener listener) {
		touchMatrixEventListener = listener;		
	}
	
	@Override
	public void finish() {
		super.finish();
		// Every finish path reports code 1 with an empty string, including the back button and the
		// default back-key handling.
		if (touchMatrixEventListener != null && !skipUserCancelCallback)
			touchMatrixEventListener.onTouchFinished(1, "");
	}
	
	Drawable getIconForHtmlText(String iconName, int desiredWidth) {
		// getIdentifier returns 0 for an unknown name, and null is then handed back to the Html
		// image getter.
		int iconResource = getResources().getIdentifier(iconName, "drawable", getPackageName());
		if (iconResource == 0)
			return null;
		Drawable d = getResources().getDrawable(iconResource);
		if (d == null)
			return null;
		
		// Makes a square of desiredWidth; the footer passes 12dp, so at density 2.0 the icon is
		// 24x24 px. A value of 0 or less uses the drawable's intrinsic size.
		if (desiredWidth > 0)
			d.setBounds(0, 0, desiredWidth, desiredWidth);
		else
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}
	
	void replaceURLSpan() {
	}
	
	// Re-applies all spans of the text, swapping URL spans for clickable spans handled by this activity
	void observeUrlClick(TextView txt) {
		class SpanInfo {
			public int Start;
			public int End;
			public int Flags;
			public Object Span;
		}
		
		ArrayList<SpanInfo> spans = new ArrayList<SpanInfo>();
		
		CharSequence cs = txt.getText();
		if (cs instanceof Spannable) {
			Spannable sp = (Spannable)cs;			
			// Start, end and flags are recorded for every span before any is removed. Re-adding
			// them keeps all spans in place, and only URL spans are swapped.
			Object[] objectSpans = sp.getSpans(0, cs.length(), Object.class);
			for (Object objectSpan : objectSpans) {
				SpanInfo info = new SpanInfo();
				info.Start = sp.getSpanStart(objectSpan);
				info.End = sp.getSpanEnd(objectSpan);
				info.Flags = sp.getSpanFlags(objectSpan);
				
				if (objectSpan instanceof URLSpan) {					
					final String url = ((URLSpan)objectSpan).getURL();
					info.Span = new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							String urlString = url;
							
							boolean scrollToEnd = false;
							
							if (urlString.startsWith("scroll://")) {
								urlString = urlString.replace("scroll://", "");
								scrollToEnd = true;
							}
																			
							// Other schemes start no activity.
							if (urlString.startsWith("http:") || urlString.startsWith("https:")) {
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								intent.setData(Uri.parse(urlString));
								startActivity(intent);
							}
									
							if (scrollToEnd)
								touchMatrix.scrollToEnd();
						}
					};
				} else
					info.Span = objectSpan;
				
				spans.add(info);
			}
			
			// Removal waits until all positions have been read, because a removed span no longer
			// reports its start and end.
			for (Object objectSpan : objectSpans)
				sp.removeSpan(objectSpan);
			
			for (SpanInfo info : spans) {
				sp.setSpan(info.Span, info.Start, info.End, info.Flags);
			}
		}
			
		txt.invalidate();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getId(this, "R.layout.youyun_activity_touch_matrix"));
		
		instance = this;
		touchMatrix = (TouchMatrix)findViewById(ResourceHelper.getId(this, "R.id.touch_matrix"));
		touchMatrix.setTouchMatrixEventListener(touchMatrixEventListener);
		
		btnBack = (Button)findViewById(ResourceHelper.getId(this, "R.id.btn_back"));
		txtTitle = (TextView)findViewById(ResourceHelper.getId(this, "R.id.txt_title"));
		// Without LinkMovementMethod the clickable spans would not receive taps.
		txtTitle.setMovementMethod(LinkMovementMethod.getInstance());
		txtTip = (TextView)findViewById(ResourceHelper.getId(this, "R.id.txt_tip"));
		txtTip.setMovementMethod(LinkMovementMethod.getInstance());
		txtMessage = (TextView)findViewById(ResourceHelper.getId(this, "R.id.txt_message"));
		txtMessage.setMovementMethod(LinkMovementMethod.getInstance());
		txtFooter = (TextView)findViewById(ResourceHelper.getId(this, "R.id.txt_footer"));
		txtFooter.setMovementMethod(LinkMovementMethod.getInstance());
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
		// Called after the views are bound, so the listener can already call the setters through
		// getInstance.
		if (touchMatrixEventListener != null)
			touchMatrixEventListener.onTouchMatrixWillShown();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this)
			instance = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the back button is hidden, the back key is consumed and the activity stays
			// open.
			if (btnBack.getVisibility() != View.VISIBLE)
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@SuppressWarnings("deprecation")
	public void setFooter(String footer) {
		// Footer icons are forced to a 12dp square, while the other setters keep each icon's
		// intrinsic size.
		txtFooter.setText(Html.fromHtml(footer, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String name) {
				return getIconForHtmlText(name, (int) (12 * getResources().getDisplayMetrics().density));
			}
		}, null));
		observeUrlClick(txtFooter);
	}
	
	@SuppressWarnings("deprecation")
	public void setMessage(String msg) {
		txtMessage.setText(Html.fromHtml(msg, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String name) {
				return getIconForHtmlText(name, 0);
			}
		}, null));
		observeUrlClick(txtMessage);
	}

	@SuppressWarnings("deprecation")
	public void setTip(String tip) {
		txtTip.setText(Html.fromHtml(tip, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String name) {
				return getIconForHtmlText(name, 0);
			}
		}, null));
		observeUrlClick(txtTip);
	}
	
	@SuppressWarnings("deprecation")
	public void setTitle(String title) {
		txtTitle.setText(Html.fromHtml(title, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String name) {
				return getIconForHtmlText(name, 0);
			}
		}, null));
		observeUrlClick(txtTitle);
	}
	
	public void showBackButton(boolean visible) {
		btnBack.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public void showError(String title, String msg) {
		// Only msg is shown, as a short toast.
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showPasswordErrorMark() {
		touchMatrix.showPasswordErrorMark();
	}
}
