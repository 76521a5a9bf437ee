// Stand-in for the B4A runtime: ListView, a real android.widget.ListView of one-line, two-line and
// two-line-with-bitmap rows, raising ItemClick(position, value) and ItemLongClick(position, value).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;

public class ListViewWrapper extends ViewWrapper<ListView> {
    private Rows rows;

    @Override
    protected ListView createView(Context context) {
        return new ListView(context);
    }

    private Rows rows() {
        ListView lv = getObject();
        if (rows == null || lv.getAdapter() != rows) {
            rows = new Rows(lv.getContext());
            lv.setAdapter(rows);
        }
        return rows;
    }

    @Override
    public void innerInitialize(final BA ba, String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, keepOldObject);
        final ListView lv = getObject();
        final Rows r = rows();
        final String en = this.eventName;
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ba.raiseEventFromUI(lv, en + "_itemclick", position, r.items.get(position).value);
            }
        });
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!ba.subExists(en + "_itemlongclick"))
                    return false;
                ba.raiseEventFromUI(lv, en + "_itemlongclick", position, r.items.get(position).value);
                return true;
            }
        });
    }

    public void Clear() {
        rows().items.clear();
        rows.notifyDataSetChanged();
    }

    public int getSize() {
        return rows().items.size();
    }

    public void SetSelection(int position) {
        getObject().setSelection(position);
    }

    private void add(int kind, CharSequence t1, CharSequence t2, Bitmap bmp, Object value) {
        Item it = new Item();
        it.kind = kind;
        it.text1 = t1;
        it.text2 = t2;
        it.bitmap = bmp;
        it.value = value;
        rows().items.add(it);
        rows.notifyDataSetChanged();
    }

    public void AddSingleLine2(CharSequence text, Object value) {
        add(0, text, null, null, value);
    }

    public void AddTwoLines2(CharSequence text1, CharSequence text2, Object value) {
        add(1, text1, text2, null, value);
    }

    public void AddTwoLinesAndBitmap2(CharSequence text1, CharSequence text2, Bitmap bitmap, Object value) {
        add(2, text1, text2, bitmap, value);
    }

    public SingleLineLayout getSingleLineLayout() {
        return rows().single;
    }

    public TwoLinesLayout getTwoLinesLayout() {
        return rows().two;
    }

    public TwoLinesAndBitmapLayout getTwoLinesAndBitmap() {
        return rows().twoBmp;
    }

    private static class Item {
        int kind;
        CharSequence text1, text2;
        Bitmap bitmap;
        Object value;
    }

    static int dip(Context c, float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, c.getResources().getDisplayMetrics());
    }

    static LabelWrapper templateLabel(Context c, float textSize, int color) {
        LabelWrapper l = new LabelWrapper();
        TextView t = new TextView(c);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        t.setTextColor(color);
        t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        l.setObject(t);
        return l;
    }

    /** Copies what the code sets on a template label (colours, size, gravity, typeface) to a row's label. */
    static void copyLabel(LabelWrapper template, TextView to) {
        TextView from = template.getObject();
        to.setTextColor(from.getTextColors());
        to.setTextSize(TypedValue.COMPLEX_UNIT_PX, from.getTextSize());
        to.setGravity(from.getGravity());
        to.setTypeface(from.getTypeface());
        Drawable bg = from.getBackground();
        if (bg instanceof ColorDrawable)
            to.setBackgroundColor(((ColorDrawable) bg).getColor());
        else
            to.setBackground(null);
    }

    /** The look of one-line rows: its Label (colours, size, gravity) and row height. */
    public static class SingleLineLayout {
        public LabelWrapper Label;
        /**
         * Row height is fixed at the value set in Rows and is package-private here, unlike B4A,
         * where SingleLineLayout.ItemHeight is a public field that apps set to change the row
         * height.
         */
        int itemHeight;
    }

    /** The look of two-line rows: Label (first line) and SecondLabel. */
    public static class TwoLinesLayout extends SingleLineLayout {
        public LabelWrapper SecondLabel;
    }

    /** The look of two-line rows with a bitmap. */
    public static class TwoLinesAndBitmapLayout extends TwoLinesLayout {
    }

    private static class Rows extends BaseAdapter {
        final ArrayList<Item> items = new ArrayList<Item>();
        final SingleLineLayout single = new SingleLineLayout();
        final TwoLinesLayout two = new TwoLinesLayout();
        /**
         * The bitmap layout has no ImageView field here, so the bitmap's size and position cannot
         * be styled, unlike B4A's TwoLinesAndBitmap layout, which exposes its ImageView.
         */
        final TwoLinesAndBitmapLayout twoBmp = new TwoLinesAndBitmapLayout();
        final Context context;

        Rows(Context c) {
            context = c;
            single.Label = templateLabel(c, 20, Color.WHITE);
            single.itemHeight = dip(c, 50);
            two.Label = templateLabel(c, 20, Color.WHITE);
            two.SecondLabel = templateLabel(c, 16, Color.LTGRAY);
            two.itemHeight = dip(c, 60);
            twoBmp.Label = templateLabel(c, 20, Color.WHITE);
            twoBmp.SecondLabel = templateLabel(c, 16, Color.LTGRAY);
            twoBmp.itemHeight = dip(c, 60);
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position).value;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).kind;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            Item it = items.get(position);
            SingleLineLayout look = it.kind == 0 ? single : it.kind == 1 ? two : twoBmp;
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, look.itemHeight));
            if (it.kind == 2) {
                ImageView iv = new ImageView(context);
                iv.setImageBitmap(it.bitmap);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                int size = look.itemHeight - dip(context, 10);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.gravity = Gravity.CENTER_VERTICAL;
                lp.leftMargin = dip(context, 5);
                row.addView(iv, lp);
            }
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(dip(context, 5), 0, dip(context, 5), 0);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            TextView t1 = new TextView(context);
            copyLabel(look.Label, t1);
            t1.setText(it.text1);
            texts.addView(t1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            if (it.kind != 0) {
                TextView t2 = new TextView(context);
                copyLabel(((TwoLinesLayout) look).SecondLabel, t2);
                t2.setText(it.text2);
                texts.addView(t2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
            return row;
        }
    }
}
