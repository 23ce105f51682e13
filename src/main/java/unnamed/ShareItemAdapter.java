/*
 * Feeds ShareItem entries to the share grid, inflating one cell layout per item and reusing
 * recycled cells through an ItemViewHolder stored as the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class ShareItemAdapter extends BaseAdapter {
	final ShareController controller;
	List items;
	Context context;
	LayoutInflater inflater;

	ShareItemAdapter(ShareController controller, Context context, List items) {
		this.controller = controller;
		this.items = items;
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item has id 0; the click listener looks items up by position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder nvh = null;
		// Only new cells look up their child views; recycled cells read the holder from their tag,
		// which relies on every cell being created here.
		if (convertView == null) {
			convertView = inflater.inflate(ShareResources.getLayout(controller.context,
					"sharesdk_main_item"), null, false);
			nvh = new ItemViewHolder();
			nvh.icon = (ImageView) convertView.findViewById(ShareResources.getId(controller.context, "sharesdk_img_item"));
			nvh.label = (TextView) convertView.findViewById(ShareResources
					.getId(controller.context, "sharesdk_txt_item"));
			convertView.setTag(nvh);
		} else {
			nvh = (ItemViewHolder) convertView.getTag();
		}

		// This guards against a position past the end of the list; in that case the cell is
		// returned without new content.
		if (position < getCount()) {
			ShareItem item = (ShareItem) this.getItem(position);
			nvh.icon.setImageResource(item.iconRes);
			nvh.label.setText(item.labelRes);
		}

		return convertView;
	}
}
