/*
 * Routes vertical drags over a nested ListView or ViewPager to that inner view instead of the
 * outer list. For each touch event it finds the row under the finger and searches it for an inner
 * ListView or ViewPager covering the same Y. It then scrolls the inner list by the finger's
 * movement or forwards the event to the pager, and consumes the event; any other touch takes the
 * normal ListView path.
 */
package com.belnomex.bevatingting.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class HomeListView extends ListView {
    public HomeListView(Context context) {
        super(context);
    }

    public HomeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Finger Y from the previous event in this list's coordinates; set on ACTION_DOWN so the first
     * move measures from the press point.
     */
    int lastEventY;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int eventY = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastEventY=eventY;
                break;
        }
        final int childCount=getChildCount();
        int[] listLoc = new int[2];
        getLocationOnScreen(listLoc);
        for (int i = 0; i < childCount; i++) {
            View childV=getChildAt(i);
            if(eventY>childV.getTop()&&eventY<childV.getBottom()){
                View absListView=getAbsListChildView(childV, eventY,listLoc[1]);
                if(absListView!=null){
                    if(absListView instanceof  ListView){
                        // Positive means the finger moved down; e.g. press at 400 then move to 380
                        // gives -20, so scrollBy(0, 20) moves the inner content up with the
                        // finger.
                        final int offEventY=eventY-lastEventY;
                        lastEventY=eventY;

                        ListView listView=(ListView)absListView;
                        // An empty inner list has no first or last row to measure, so the event
                        // takes the normal path.
                        if(listView.getChildCount()<=0){
                            return super.dispatchTouchEvent(ev);
                        }
                        int[] absListLoc=new int[2];
                        absListView.getLocationOnScreen(absListLoc);

                        //偏移大于零，手势向下滑动，
                        if(offEventY>0){
                            // 列表未滑到SCROLL_STATE_IDLE，手指向下滑动,继续向下滚动；
                            View viewGroup =  listView.getChildAt(0);
                            int loc[]=new int[2];
                            viewGroup.getLocationOnScreen(loc);
                            // First row's top still above the inner list's top means more content
                            // above, so follow the finger; otherwise ease back to position 0.
                            if(loc[1]<absListLoc[1]){
                                listView.scrollBy(0,-offEventY);
                            }else{
                                listView.smoothScrollToPosition(0);
                            }

                            //手势向上滑动
                        }else{
                            View viewGroup =  listView.getChildAt(listView.getChildCount()-1);
                            int loc[]=new int[2];
                            viewGroup.getLocationOnScreen(loc);
                            //列表未滑到SCROLL_STATE_IDLE，手指向上，继续向上滚动
                            if(loc[1]+viewGroup.getHeight()>absListLoc[1]+listView.getHeight()){
                                listView.scrollBy(0,-offEventY);
                            }else{
                                listView.smoothScrollToPosition(listView.getCount()-1);
                            }
                        }
                        lastEventY=eventY;
                    }else if(absListView instanceof ViewPager){
                        absListView.dispatchTouchEvent(ev);
                    }
                    // Consuming the event keeps the outer list from scrolling while the finger is
                    // over the inner view.
                    return true;
                }
            }
        }
        lastEventY=eventY;
        return super.dispatchTouchEvent(ev);

    }

    /**
     * Depth-first search returning the first ListView or ViewPager, in child order, whose screen
     * span, shifted by the outer list's screen top into eventY's coordinates, strictly contains
     * eventY; null if none matches.
     */
    private View getAbsListChildView(View view, int eventY,int listLocY) {
        if(view instanceof  ListView||view instanceof  ViewPager ){
            int[] viewLocation = new int[2];
            view.getLocationOnScreen(viewLocation);
            int viewHeight=view.getHeight();
            if(eventY>viewLocation[1]-listLocY&&eventY<viewLocation[1]-listLocY+viewHeight){
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount=viewGroup.getChildCount();
            for (int i=0;i<childCount;i++){
                View childV=viewGroup.getChildAt(i);
                View absListView=getAbsListChildView(childV, eventY,listLocY);
                if(absListView!=null){
                    return absListView;
                }
            }
        }
        return null;
    }
}
