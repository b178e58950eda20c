/*
 * Draws a chart's plot area, with ox at its left edge and oy at its bottom edge, and overlays
 * vertical grid lines counted back from the right edge and horizontal grid lines with value
 * labels. The scale methods map a data value to a pixel y inside that area. The constructor sets
 * xInterval as pixels per x step, and currentX and nextX hold a horizontal position that MoveX
 * advances from. Call drawXY before the grid methods, because its fillRect paints over the
 * interior where the grid lines go.
 */
import java.awt.Color;
import java.awt.Graphics;

class XYaxis{
   int ox,
	width,
	oy,
	height,
	xInterval,
	yInterval,
	currentX,
	nextX;
   
   XYaxis(int ox,int oy,int width,int height,int xScale){
    this.ox=ox;
	this.oy=oy;
	this.width=width;
	this.height=height;
	// Integer division: width 300 and xScale 60 give 5 pixels per step, xScale 0 throws
	// ArithmeticException, and an xScale above width gives 0.
	xInterval=width/xScale;  
	yInterval=1; 
	currentX=ox;
	nextX=currentX+xInterval;
	
   }
    /**
     * Gives a 100 by 100 area at the origin, one pixel per step.
     */
    XYaxis(){

     width=100;   
     height=100;   
     xInterval=yInterval=1;   
     ox=0;
     oy=0;
     currentX=ox;
     nextX=currentX+xInterval; 
   }
   /**
    * currentX is not changed here, so nextX only moves after currentX has been changed.
    */
   void MoveX(){
    nextX=currentX+xInterval;
   }
   
   void drawXY(Graphics g,Color back,Color outline){
        g.setColor(outline);
   	// The outline sits one pixel outside the left edge and two pixels past the top and bottom of
   	// the filled area.
   	g.drawRect(ox-1,oy-height-2,width+2,height+4);
   	g.setColor(back);
   	g.fillRect(ox,oy-height,width,height);
   }  
   
   
   void  drawXScales(Graphics g,int actualSize,Color color){	   
         g.setColor(color);
         int divisor=actualSize/5;
         for (int j=1;j<divisor;++j){
           g.drawLine(ox+width-j*5*xInterval,oy,ox+width-j*5*xInterval,oy-height);
         }
   }    
   
   void  drawXScales(Graphics g,int actualSize,int divisor,Color color){	   
         // actualSize 61 with divisor 4 puts a line every 15 steps.
         int xScaleInterval=(actualSize-1)/divisor;
	 int xScaleNumber=(ox+width);
         int j=1;
	 // The position is updated before drawing, so the loop stops after the first line at or left
	 // of ox. A step of 0 pixels draws no lines.
	 while(xScaleNumber>ox && xScaleInterval*xInterval>0){
             xScaleNumber=ox+width-xScaleInterval*j*xInterval;
             g.setColor(color);
             g.drawLine(xScaleNumber,oy,xScaleNumber,oy-height);
	     ++j;
         }
      
   }    

    /**
     * Draws divisor+1 horizontal lines, j from 0 to divisor, each labelled j*actualSize/divisor in
     * plain, K or M form by the size of actualSize. Each unit note is added to the legend once and
     * drawn below the axis. A divisor of 0 throws.
     */
    void  drawYScalesOfLongData(Graphics g,long actualSize,int divisor,Color yScale,Color scaleFont,String unit){
             String legend="";
             for (int j=0;j<=divisor;++j){
	     g.setColor(yScale);
	     g.drawLine(ox+1,oy-j*height/divisor,ox+width-1,oy-j*height/divisor);
	     g.setColor(scaleFont);
	     
             if (actualSize<=10*1000){
               g.drawString(j*actualSize/divisor+" ",ox-50,oy-j*height/divisor);
	       if(!unit.equals("Utilization") && legend.indexOf("Unit:(bytes)")==-1){
                 if (!legend.equals("")) legend=legend+", ";
                 legend=legend+"Unit:(bytes)";
               }
             }

          if (actualSize>10*1000 && actualSize<=10*1000*1000){
             // Rounding down to whole thousands lasts for later labels too, so 12,345 with divisor
             // 4 gives 3.0K, 6.0K, 9.0K and 12.0K.
             actualSize=actualSize-actualSize%1000;
             g.drawString(((float)j*actualSize/(1000*divisor))+"K",ox-50,oy-j*height/divisor);
	     if(legend.indexOf("K: 1000 bytes")==-1){
                 if (!legend.equals("")) legend=legend+", ";
                 legend=legend+"K: 1000 bytes";
             }
           }

          if (actualSize>10*1000*1000){
             actualSize=actualSize-actualSize%(1000*1000);
             // Labelled like K, so 25,000,000 with divisor 4 gives 6.25M, 12.5M, 18.75M, 25.0M.
             g.drawString(((float)j*actualSize/(1000*1000*divisor))+"M",ox-50,oy-j*height/divisor);
	      if(legend.indexOf("M: 1000,000 bytes")==-1){
                 if (!legend.equals("")) legend=legend+", ";
                 legend=legend+"M: 1000,000 bytes";
              }
          }
          
       }//End of for
       if (unit.equals("Utilization"))  g.drawString("Unit:(%)",ox-45,oy+60);
       else g.drawString(legend,ox-45,oy+60);

   }//End of drawYScalesOfLongData 

/**
 * Same layout, but the legend names the given unit. "none" leaves the unit out of the K and M
 * notes, and "percent" replaces the legend with a percent note.
 */
void  drawYScalesOfLongData2(Graphics g,long actualSize,int divisor,Color yScale,Color scaleFont,String unit){
	    String legend="";
	    for (int j=0;j<=divisor;++j){
	     g.setColor(yScale);
	     g.drawLine(ox+1,oy-j*height/divisor,ox+width-1,oy-j*height/divisor);
	     g.setColor(scaleFont);
	     
             if (actualSize<=10*1000){
               g.drawString(j*actualSize/divisor+" ",ox-50,oy-j*height/divisor);
	       if(!unit.equals("percent") && legend.indexOf("Unit:("+unit+")")==-1){
                 if (!legend.equals("")) legend=legend+", ";
                 legend=legend+"Unit:("+unit+")";
               }
             }

          if (actualSize>10*1000 && actualSize<=10*1000*1000){
             actualSize=actualSize-actualSize%1000;
             g.drawString(((float)j*actualSize/(1000*divisor))+"K",ox-50,oy-j*height/divisor);
	      if (!unit.equals("none")){
		if (legend.indexOf("K: 1000("+unit+")")==-1){
                  if (!legend.equals("")) legend=legend+", ";
                  legend=legend+"K: 1000("+unit+")";
		}
	      }else{
                if (legend.indexOf("K: 1000 ")==-1){
                  if (!legend.equals("")) legend=legend+", ";
                  legend=legend+"K: 1000 ";
		}
	      }
           }

          if (actualSize>10*1000*1000){
             actualSize=actualSize-actualSize%(1000*1000);
             g.drawString(((float)j*actualSize/(1000*1000*divisor))+"M",ox-50,oy-j*height/divisor);
	     if (!unit.equals("none")){
	       if(legend.indexOf("M: 1000,000("+unit+")")==-1){
                 if (!legend.equals("")) legend=legend+", ";
                 legend=legend+"M: 1000,000("+unit+")";
               }
	     }else{
               if(legend.indexOf("M: 1000,000 ")==-1){
                 if (!legend.equals("")) legend=legend+", ";
                 legend=legend+"M: 1000,000 ";
               }
	     }
          }
          
       }//End of for
       if (unit.equals("percent"))  g.drawString("Unit:(%)",ox-45,oy+60);
       else g.drawString(legend,ox-45,oy+60);
 
  }//End of drawYScalesOfLongData2

    
   
  //Scale the long variable size into the axis height
 int  scaleYOfLongData(long actualSize,long max){    
 	// The long product is divided afterwards, so height 100, value 250 and max 1000 give
 	// oy-25.
 	return (int)(oy-height*actualSize/max);
 }
 
  //Scale the integer size into the axis height
 int  scaleYOfIntData(int actualSize,int max){          
     	// Unlike the long version, height*actualSize is an int product and can overflow before the
     	// division; max 0 throws.
     	return oy-height*actualSize/max;
 }
  /**
   * Only the inner lines, j from 1 to divisor-1, are drawn, so with divisor 1 just the bottom "0"
   * label appears.
   */
  void  drawYScalesOfIntData(Graphics g,int actualSize,int divisor,Color yScale,Color scaleFont){      
	g.setColor(scaleFont);
	g.drawString("0"+" ",ox-50,oy);
	for(int j=1;j<divisor;++j){
	  g.setColor(yScale);
        
	  g.drawLine(ox+1,oy-j*height/divisor,ox+width-1,oy-j*height/divisor);
	  g.setColor(scaleFont); 
	  // The top label is redrawn at the same spot on every pass.
	  g.drawString(actualSize+" ",ox-50,oy-height); 
	  g.drawString(j*actualSize/divisor+" ",ox-50,oy-j*height/divisor);
	}//End of for  
   }//End of drawYScalesOfIntData     

  

}
