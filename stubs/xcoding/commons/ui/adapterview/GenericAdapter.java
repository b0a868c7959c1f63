// Stands for xcoding.commons.ui.adapterview.GenericAdapter (library not served): a BaseAdapter over a List<T>;
// subclasses write getView.
package xcoding.commons.ui.adapterview;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class GenericAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected List<T> list;

    public GenericAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
