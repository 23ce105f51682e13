/*
 * Caches one grid cell's icon and label views for reuse by the adapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	ImageView icon;
	TextView label;
}
