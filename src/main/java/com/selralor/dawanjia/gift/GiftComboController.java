/*
 * Queues gift events and hands them to the panels of a GiftComboLayout. load appends a bean and
 * calls updateUI, which looks only at the head of the queue. It either adds that bean to a visible
 * panel already showing the same sender and gift name, or starts the first hidden panel with it.
 * After each animation, panels use findFirstSameGift and remove to absorb queued repeats, and they
 * call updateUI after dismissing so the queue keeps draining. Every access to the queue in this
 * class except the size check and get(0) in updateUI locks the list.
 */
package com.selralor.dawanjia.gift;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物连击控制类
 */
public class GiftComboController {
    private GiftComboLayout mContainer;
    private List<GiftComboBean> mBeanList = new ArrayList<GiftComboBean>();

    public GiftComboController(GiftComboLayout container){
        this.mContainer = container;
        // Registers with every panel, so the layout must already have built its panels.
        mContainer.setController(this);
    }

    public void load(GiftComboBean bean){
        synchronized (mBeanList){
            mBeanList.add(bean);
        }

        updateUI();
    }

    public void remove(GiftComboBean bean){
        synchronized (mBeanList){
           mBeanList.remove(bean);
        }
    }

    public GiftComboBean findFirstSameGift(GiftComboBean gift){
        synchronized (mBeanList){
            for(GiftComboBean bean:mBeanList){
                // Returns the earliest queued match, so repeats merge in arrival order.
                if(isSame(bean,gift)){
                    return bean;
                }
            }
            return null;
        }
    }

    /**
     * A null on either side counts as different. gift1's uid and giftname must be non-null because
     * equals is called on them.
     */
    public static boolean isSame(GiftComboBean gift1,GiftComboBean gift2){
        return gift1!=null && gift2!=null && gift1.uid.equals(gift2.uid)
                && gift1.giftname.equals(gift2.giftname);
    }

    /**
     * Handles at most the head bean per call; later beans wait for another load or for a panel's
     * dismiss to call back.
     */
    public synchronized void updateUI(){
    	
    	if (mBeanList.size() == 0) {
    		return;
		}
    	
        GiftComboBean bean = mBeanList.get(0);
        // Index of the first hidden panel met in the scan, or -1 while none has been found.
        int firstOnlinePosition = -1;

        int count = mContainer.getChildCount();

        // A visible panel that already shows this sender's gift takes priority over any free
        // panel. While that panel is entering or leaving, the bean stays queued: the panel takes
        // it once in place, or a free panel takes it once the panel has left.
        for(int i=0;i<count;i++){
            GiftComboPanel panel = mContainer.getChildPanelAt(i);
            if(panel.isVisible()){
                if(isSame(panel.getCurrentGift(),bean)){
                    if(!panel.canUpdateNum()){
                        return;
                    }
                    remove(bean);
                    updateView(i,bean);
                    return;
                }
            }else{
                if(firstOnlinePosition<0){
                    firstOnlinePosition = i;
                }
            }
        }

       // If every panel is visible and none matches, the bean stays queued until a dismiss calls
       // updateUI.
       if(firstOnlinePosition>=0){
           remove(bean);
           showView(firstOnlinePosition,bean);
       }
    }

    private void showView(int position,GiftComboBean bean){
         GiftComboPanel panel = mContainer.getChildPanelAt(position);
        // false lets the panel restart its count unless its previous gift had the same sender and
        // gift name.
        panel.bindData(bean,false);
        panel.show();
    }

    private void updateView(int position,GiftComboBean bean){
        GiftComboPanel panel = mContainer.getChildPanelAt(position);
        // true always adds the bean's num to the count already shown.
        panel.bindData(bean,true);
        panel.update();
    }
}
