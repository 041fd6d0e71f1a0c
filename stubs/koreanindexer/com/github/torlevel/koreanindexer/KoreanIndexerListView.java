/*
 * Stand-in for the KoreanIndexerListView library (com.github.torlevel.koreanindexer), which no
 * package registry serves. Written from the app's own calls: a ListView with a strip of the rows'
 * Korean initial sounds on its right edge; touching an initial jumps to the first row that starts
 * with it and shows the initial for the section delay.
 */
package com.github.torlevel.koreanindexer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class KoreanIndexerListView extends ListView {

    private static final char[] INITIALS = {'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ',
            'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ'};

    private final ArrayList<String> sections = new ArrayList<>();
    private final ArrayList<Integer> sectionPositions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int sectionDelayMillis;
    private String shownSection;
    private final Runnable hideSection = new Runnable() {
        @Override
        public void run() {
            shownSection = null;
            invalidate();
        }
    };

    public KoreanIndexerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * The keywords line up one to one with the adapter's rows.
     */
    public void setKeywordList(ArrayList<String> keywords) {
        sections.clear();
        sectionPositions.clear();
        for (int i = 0; i < keywords.size(); i++) {
            String section = initialOf(keywords.get(i));
            if (!sections.contains(section)) {
                sections.add(section);
                sectionPositions.add(i);
            }
        }
        invalidate();
    }

    public void setSectionDelayMillis(int millis) {
        sectionDelayMillis = millis;
    }

    static String initialOf(String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return "#";
        }
        char c = keyword.charAt(0);
        if (c >= '가' && c <= '힣') {
            return String.valueOf(INITIALS[(c - '가') / (21 * 28)]);
        }
        return String.valueOf(Character.toUpperCase(c));
    }

    private float indexWidth() {
        return 24 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!sections.isEmpty() && event.getX() >= getWidth() - indexWidth()) {
            int section = (int) (event.getY() * sections.size() / Math.max(1, getHeight()));
            section = Math.max(0, Math.min(sections.size() - 1, section));
            setSelection(sectionPositions.get(section));
            shownSection = sections.get(section);
            removeCallbacks(hideSection);
            postDelayed(hideSection, sectionDelayMillis);
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (sections.isEmpty()) {
            return;
        }
        float step = (float) getHeight() / sections.size();
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.min(step * 0.8f, indexWidth() * 0.6f));
        float x = getWidth() - indexWidth() / 2;
        for (int i = 0; i < sections.size(); i++) {
            canvas.drawText(sections.get(i), x, step * i + step * 0.8f, paint);
        }
        if (shownSection != null) {
            paint.setTextSize(indexWidth() * 3);
            canvas.drawText(shownSection, getWidth() / 2f, getHeight() / 2f, paint);
        }
    }

    /**
     * An adapter whose rows the index points into.
     */
    public static class KoreanIndexerAdapter<T> extends ArrayAdapter<T> {
        public KoreanIndexerAdapter(Context context, ArrayList<T> list) {
            super(context, 0, list);
        }
    }
}
