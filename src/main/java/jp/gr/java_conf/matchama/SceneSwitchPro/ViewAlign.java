/*
 * Offers static helpers that each return one Gravity combination for placing a view at one of nine
 * positions, by OR-ing two constants.
 */
package jp.gr.java_conf.matchama.SceneSwitchPro;

import android.view.Gravity;

public class ViewAlign
{   
    /**
     * The private constructor keeps the class from being instantiated.
     */
    private ViewAlign(){
    	
    }
    
    public static int leftTop(){
        return Gravity.LEFT | Gravity.TOP;
    }
 
    public static int centerTop(){
        // Gravity.CENTER already sets both the vertical and horizontal centering bits, so every
        // result that includes CENTER also carries centering on the axis named by the other
        // constant.
        return Gravity.CENTER | Gravity.TOP;
    }
     
    public static int rightTop(){
        return Gravity.RIGHT | Gravity.TOP;
    }
     
    public static int leftBottom(){
        return Gravity.LEFT | Gravity.BOTTOM;
    }
     
    public static int centerBottom(){
        return Gravity.CENTER | Gravity.BOTTOM;
    }
     
    public static int rightBottom(){
        return Gravity.RIGHT | Gravity.BOTTOM;
    }
     
    public static int centerLeft(){
        return Gravity.CENTER | Gravity.LEFT;
    }
    
    public static int centerRight(){
        return Gravity.CENTER | Gravity.RIGHT;
    }
    public static int centerCenter(){
        // OR-ing CENTER with itself gives just Gravity.CENTER.
        return Gravity.CENTER | Gravity.CENTER;
    }
}
