package com.jalnoria.cameraadvancelite;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;

import org.apache.commons.math.linear.Array2DRowRealMatrix;
import org.apache.commons.math.linear.EigenDecomposition;
import org.apache.commons.math.linear.EigenDecompositionImpl;
import org.apache.commons.math.linear.LUDecompositionImpl;
import org.apache.commons.math.linear.RealMatrix;
import org.apache.commons.math.linear.SingularMatrixException;

/**
 * @desc Here SURF descriptors (class Surf) of 2 images are used for 
 * finding homography between them (using RANSAC). Also, this class
 * is used to process array of images in order to create one panoramic
 * image.
 */
public class SurfCompare 
{
	  /*********************/
	 /** INITIALIZATION **/
	/*********************/
	// Max number of points for estimating homography
    private static final int MAX_MATCH_PTS=30;
	// Number of points used to estimate homography
	private static final int RAND_POINT_CNT=6;
	// Consensus threshold probability
	private static final double CONSENSUS_PR=0.85;
	// Distance threshold (squared, in pixels) distinguishing inliers from outliers.
    private static final int DIST_TH=75;
    // Number of repeats for homography computation 
	private static final int HOMOG_REPEAT_CNT=10;
	// Mininum number of acceptable match pts per homography
    private static final int MIN_ACCEPTABLE_MATCH_PTS=8;
	// Quality parameters
	private static float OVERLAP;
	private static int MAX_ACCEPTABLE_RES;
	// Picture number wrt which all images are expressed
	private static int center;
	// 1 if i'th picture is good, 0 otherwise
	private static int[] matched={1,1,1};
	
	
	public static double[] computeHomography(ArrayList<int[]> pixels, ArrayList<Integer> consensusSet, int randomPointsCnt) 
	{
		// Find the number of data points to use
		int[] randomNumbers=null;
		int N;
		if (consensusSet == null) 
		{
			// If this is the initial run (no consensus set).
			// then compute the randomly chosen point set.
			N = Math.min(pixels.size(), randomPointsCnt);
			randomNumbers = new int[N];
			for (int i = 0; i < N; i++) 
			{
				randomNumbers[i] = (int) (Math.random() * pixels.size());
			}
		} 
		else 
		{
			// Otherwise use the points from the consensus set.
			N = consensusSet.size();
		}
		double[][] A = new double[2 * N][9];
		// Compute N*2 equations to build homogeneous system
		// (2 equations per point) M*h=0
		int x1Cnt=0;
		for (int p = 0; p < 2 * N; p=p+2) 
		{
			int x1, y1, x2, y2;
			int pntIndex;
			// Build the homogeneous system ax=0 from the N points:
			// Input: (x1, y1); (x2, y2). Output: two rows of matrix A.
			if (consensusSet == null) {pntIndex=randomNumbers[x1Cnt];}
			else{pntIndex=consensusSet.get(x1Cnt);}
			x1 = pixels.get(pntIndex)[0];
			y1 = pixels.get(pntIndex)[1];
			x2 = pixels.get(pntIndex)[2];
			y2 = pixels.get(pntIndex)[3];
			x1Cnt++;
			
	        A[p][0] = x1;
	        A[p][1] = y1;
	        A[p][2] = 1;
	        A[p][3] = 0;
	        A[p][4] = 0;
	        A[p][5] = 0;
	        A[p][6] = (double)-x2*x1;
	        A[p][7] = (double)-x2*y1;
	        A[p][8] = -x2;
	        
	        A[p+1][0] = 0;
	        A[p+1][1] = 0;
	        A[p+1][2] = 0;
	        A[p+1][3] = x1;
	        A[p+1][4] = y1;
	        A[p+1][5] = 1;
	        A[p+1][6] = (double)x1*-y2;
	        A[p+1][7] = (double)y1*-y2;
	        A[p+1][8] = -y2;
		}
        //Look for minimal eigenvalue
        RealMatrix Amatrix = new Array2DRowRealMatrix(A);
        RealMatrix AmatrixT = Amatrix.transpose();
        RealMatrix AT_A = AmatrixT.multiply(Amatrix);
        EigenDecomposition eig= new EigenDecompositionImpl(AT_A, 0);
        double[] eig_val=eig.getRealEigenvalues();
        double min=eig_val[0];
        int min_pos=0;
        for (int i=1;i<eig_val.length;i++)
        {
      	  if (eig_val[i]<min)
      	  {
      		  min=eig_val[i];
      		  min_pos=i;
      	  }
        }
        return eig.getEigenvector(min_pos).toArray();
	}
	
	
/**
 * Finds consensus set on N points given the computed homography, distance threshold
 * and set of data points of the current model. Returns indices of the inlier point pairs.
 */
	 public static ArrayList<Integer> consensus(ArrayList<int[]> pixels, double[] homography) {
			int x1, y1, x2, y2;
			float[] yProjective;
			double distance;
			ArrayList<Integer> consensusSet = new ArrayList<Integer>(pixels.size()/2);
			for (int p = 0; p < pixels.size(); p++) {
				x1 = pixels.get(p)[0];
				y1 = pixels.get(p)[1];
				x2 = pixels.get(p)[2];
				y2 = pixels.get(p)[3];
				// Project the point with the homography, compute distance and threshold.
				yProjective = applyHomography(x1, y1, homography);
				distance = distance(x2, y2, (int)yProjective[0], (int)yProjective[1]);
				if (distance < DIST_TH) {
					consensusSet.add(p);
				}
			}
			return consensusSet;
	 }
    
	 /** Returns the squared distance between two points. */
	 public static int distance(int x1, int y1, int x2, int y2) {
				return (int) (Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
	 }
    
	 public static float[] applyHomography(int x1, int y1, double[] homography) {
			float coefficient = (float) (homography[6 ] * x1 + homography[7 ] * y1 + homography[8]);
			float x2 = (float) ((homography[0] * x1 + homography[1] * y1 + homography[2]) / coefficient);
			float y2 = (float) ((homography[3] * x1 + homography[4] * y1 + homography[5]) / coefficient);
			return new float[]{ x2, y2 };
	 }
	 
	 public static double[][] vectorToArray(double[] H){
			double[][] H_matrix=new double[3][3];
			for (int i=0;i<H_matrix.length;i++){
				for (int j=0;j<H_matrix.length;j++){
					if (i==1){H_matrix[i][j]=H[i+2+j];}
					else if (i==2){H_matrix[i][j]=H[i+4+j];}
					else {H_matrix[i][j]=H[i+j];}
				}
			}
			return H_matrix;
	 }
	 
	 
	 public static double[] arrayToVector(double[][] H){
			double[] H_vector=new double[9];
			for (int i=0;i<H.length;i++){
				for (int j=0;j<H.length;j++){
					if (i==1){H_vector[i+2+j]=H[i][j];}
					else if (i==2){H_vector[i+4+j]=H[i][j];}
					else {H_vector[i+j]=H[i][j];}
				}
			}
			return H_vector;
	 }
	 
	 
	 public static double[][] computeInvHomography(double[][] hMatrix){
		 double[][] hInvMatrix=new double[hMatrix.length][];
		 double[][] h;
		 RealMatrix hRMatrix, hInvRMatrix;
		 for (int i=0;i<hMatrix.length;i++)
		 {
			 if (i!=center && matched[i]==1)
			 {
				 h=vectorToArray(hMatrix[i]);
				 hRMatrix=new Array2DRowRealMatrix(h);
				 hInvRMatrix = new LUDecompositionImpl(hRMatrix).getSolver().getInverse();
				 hInvMatrix[i]=arrayToVector(hInvRMatrix.getData());
			 }
		 }
		 return hInvMatrix;
	 }
	 
	
	 public static Bitmap drawImage(Bitmap[] images, double[][] hMatrix, int[][] limits, int panoQuality){
		    int minImgColCanvas, maxImgColCanvas;
		    float[] srcXY;
			int g, r;
			int minCol=limits[0][0];
			int maxCol=limits[0][1];
			int minRow=limits[center][2];
			int maxRow=limits[center][3];
			for (int i=1;i<images.length;i++)
			{
				if (matched[i]==1)
				{
					if (limits[i][0]<minCol){minCol=limits[i][0];}
					if (limits[i][1]>maxCol){maxCol=limits[i][1];}
				}
			}
			int pan_width=maxCol-minCol+1;
			int pan_height=maxRow-minRow+1;
			
			// If final panorama is too large, we create a new one, cropping it on both sides.
			if (pan_width*pan_height>MAX_ACCEPTABLE_RES){
				pan_width=pan_width-(MAX_ACCEPTABLE_RES/pan_height);
				minCol=minCol+pan_width/2;
				maxCol=maxCol-pan_width/2;
				pan_width=maxCol-minCol+1;
			}
			
			
			Bitmap imageR=null;
			try
			{
				imageR=Bitmap.createBitmap(pan_width, pan_height, Bitmap.Config.ARGB_8888);
			} 
			catch (OutOfMemoryError e) 
			{
				return imageR;
			}

			// Inverse homographies for all non-center images
			double[][] hInvMatrix=computeInvHomography(hMatrix);

			// Projective warping - indirect interpolation
			int colTransl, rowTransl;
			for (int i=0;i<images.length;i++)
			{
				if (matched[i]==1)
				{
					if (limits[i][0]<minCol){minImgColCanvas=minCol;}
					else {minImgColCanvas=limits[i][0];}
					if (limits[i][1]>maxCol){maxImgColCanvas=maxCol;}
					else {maxImgColCanvas=limits[i][1];}
					
					for (int k=minRow; k<=maxRow;k++)
					{
						for (int j=minImgColCanvas; j<=maxImgColCanvas;j++)
						{
							colTransl=j-minCol;
							rowTransl=k-minRow;
							if (i!=center){srcXY = applyHomography(j, k, hInvMatrix[i]);}
						    else
						    {
						    	srcXY = new float[2];
						    	srcXY[0]=j;
						    	srcXY[1]=k;
						    }
							
							if (srcXY[0]>=0 && srcXY[1]>=0 && srcXY[0]<images[i].getWidth()&& srcXY[1]<images[i].getHeight())
							{	    	
								// Overlapping region: blend with what is already drawn
								if (i!=0 && j>=limits[i][0] && j<=limits[i-1][1] &&  k>=limits[i][2] && k<=limits[i][3])
								{ 
									int pixel=imageR.getPixel(colTransl, rowTransl);
							    	r = Color.red(pixel);
							    	g = Color.green(pixel);
							    	int b = Color.blue(pixel);
									float perc;
																
									if (!(r==0 & g==0 & b==0))
									{
										perc=(float)(1)/(float)(limits[i-1][1]-limits[i][0])*(float)(j-limits[i][0]);
									}
									else{perc=1;}
									
									pixel = getSrcPixel(images, i, srcXY[0], srcXY[1], panoQuality);
									r = Math.min((int)((1-perc)*r + perc*Color.red(pixel)), 255);
									g = Math.min((int)((1-perc)*g + perc*Color.green(pixel)), 255);
									b = Math.min((int)((1-perc)*b + perc*Color.blue(pixel)), 255);
									
									imageR.setPixel(colTransl, rowTransl, Color.argb(255, r, g, b));
										
								}
								else{ 
									imageR.setPixel(colTransl, rowTransl, getSrcPixel(images, i, srcXY[0], srcXY[1], panoQuality));
								}
					    	}
						}
					}
				}
			}
				
			return imageR;
	 }
	 
	 
	 // Bilinear interpolation
	 private static int getSrcPixel(Bitmap[] images, int imgCnt, float x, float y, int panoQuality)
	 {
		 int rgb;
		 if (panoQuality==2 && imgCnt!=center && x < images[imgCnt].getWidth() - 1 && y < images[imgCnt].getHeight() - 1)
		 {
			 int x1 = (int) Math.floor(x);
	         int y1 = (int) Math.floor(y);
	         int x2 = x1 + 1;
	         int y2 = y1 + 1;
	         
	         // get the 4 points rgb values
	         int p1 = images[imgCnt].getPixel(x1, y1);
	         int p2 = images[imgCnt].getPixel(x2, y1);
	         int p3 = images[imgCnt].getPixel(x1, y2);
	         int p4 = images[imgCnt].getPixel(x2, y2);
	         
	         // calculate the weight for each point
	         int r = (int)(Color.red(p1) * (x2 - x) * (y2 - y) + Color.red(p2) * (x - x1) * (y2 - y) + Color.red(p3) * (x2 - x) * (y - y1) + Color.red(p4) * (x - x1) * (y - y1));
	         int g = (int)(Color.green(p1) * (x2 - x) * (y2 - y) + Color.green(p2) * (x - x1) * (y2 - y) + Color.green(p3) * (x2 - x) * (y - y1) + Color.green(p4) * (x - x1) * (y - y1));
	         int b = (int)(Color.blue(p1) * (x2 - x) * (y2 - y) + Color.blue(p2) * (x - x1) * (y2 - y) + Color.blue(p3) * (x2 - x) * (y - y1) + Color.blue(p4) * (x - x1) * (y - y1));
	         rgb=Color.argb(255, r, g, b);
		 }
		 else{rgb=images[imgCnt].getPixel((int)x, (int)y);}
				
		return rgb;
	 }
	 
	 
	 public static int[][] findLimits(Bitmap[] images, double[][] hMatrix){
		 int[][] limits=new int[images.length][4];
		 float[] corner0;
		 float[] corner1;
		 float[] corner2;
		 float[] corner3;
		 int left0, left1, right0, right1, up0, up1, down0, down1; 
		 for (int i=0;i<images.length;i++){
			 if (i!=center && matched[i]==1){
				 corner0=applyHomography(0, 0, hMatrix[i]);
				 up0=(int)corner0[1];
				 left0=(int)corner0[0];
				 
				 corner1=applyHomography(images[i].getWidth()-1, 0, hMatrix[i]);
				 up1=(int)corner1[1];
				 right0=(int)corner1[0];
				 
				 corner2=applyHomography(0, images[i].getHeight()-1, hMatrix[i]);
				 down0=(int)corner2[1];
				 left1=(int)corner2[0]; 

				 corner3=applyHomography(images[i].getWidth()-1, images[i].getHeight()-1, hMatrix[i]);
				 down1=(int)corner3[1];
				 right1=(int)corner3[0]; 
				 
				 limits[i][0]=Math.max(left0, left1);
				 limits[i][1]=Math.min(right0, right1);
				 limits[i][2]=Math.min(up0, up1);
				 limits[i][3]=Math.max(down0, down1);
			 }
			 else{
				 limits[i][0]=0;
				 limits[i][1]=images[i].getWidth()-1;
				 limits[i][2]=0;
				 limits[i][3]=images[i].getHeight()-1;
			 }
			 
		 }
		return limits; 
	 }
	 
	 public static double[][] findHomographies(Bitmap[] images)
	 {
		 Surf[] surfsL=new Surf[images.length];
		 Surf[] surfsR=new Surf[images.length];
		 int w=(int) (OVERLAP*images[0].getWidth());
		 int maxX = images[0].getWidth();
		 int minX = maxX - w;

		// Calculating Surf Left and Right side of images
		 for (int i=0;i<images.length;i++)
		 {
				 if (i!=0){surfsL[i]=new Surf(images[i], 0, w);}
				 if (i!=images.length-1){surfsR[i]=new Surf(images[i], minX, maxX);}
		}

		ArrayList<int[]>[] matchingPts=new ArrayList[images.length];
		 for (int i=0;i<images.length;i++)
		 {
			 if (i<center){matchingPts[i]=surfsR[i].getMatchingPoints(surfsL[i+1], true, false, MAX_MATCH_PTS, minX);}
			 else if (i>center){matchingPts[i]=surfsL[i].getMatchingPoints(surfsR[i-1], true, true, MAX_MATCH_PTS, minX);}
		 }
		 
		 // Remove first and last image if necessary
		 if (matchingPts[center-1].size()<MIN_ACCEPTABLE_MATCH_PTS && matchingPts[center+1].size()<MIN_ACCEPTABLE_MATCH_PTS){return null;}
		 if (matchingPts[center-1].size()<MIN_ACCEPTABLE_MATCH_PTS){matched[center-1]=0;}
		 if (matchingPts[center+1].size()<MIN_ACCEPTABLE_MATCH_PTS){matched[center+1]=0;}
		 
		 int attemptCnt;
		 double[][] hArray=new double[images.length][];
		 int randCnt;
		 int consThr;
		 ArrayList<Integer> consSet, consSetLargest=null;
		 for (int i=0;i<images.length;i++)
		 {
			 if (i!=center && matched[i]==1)
			 {
				 // Repeat until the consensus set is large enough, at most HOMOG_REPEAT_CNT attempts in total
				 randCnt=RAND_POINT_CNT;
				 attemptCnt=1;
				 consThr=(int)(CONSENSUS_PR*matchingPts[i].size());
				 hArray[i]=computeHomography(matchingPts[i], null, randCnt);
				 consSet=consensus(matchingPts[i], hArray[i]);
				 consSetLargest=(ArrayList<Integer>) consSet.clone();
				 while (consSet.size()<consThr && attemptCnt<HOMOG_REPEAT_CNT)
				 {
					 randCnt=randCnt+1;
					 hArray[i]=computeHomography(matchingPts[i], null, randCnt);
					 consSet=consensus(matchingPts[i], hArray[i]);
					 if (consSet.size()>consSetLargest.size()){consSetLargest=(ArrayList<Integer>)consSet.clone();}
					 attemptCnt=attemptCnt+1;
				 }
				 hArray[i]=computeHomography(matchingPts[i], consSetLargest, randCnt);
			 }
		 }
		 return hArray;
	 }
	 	 
	
	public static Object[] panorama(int mPicQuality, float mOverlap, Bitmap[] images, String pPath, int maxRes, int panoQuality)
	{
		OVERLAP=mOverlap;
		MAX_ACCEPTABLE_RES=maxRes;
		matched=new int[]{1,1,1};

		double[][] hMatrix;
		// Center picture
		center=(int)(images.length/2.0F-.5);

	 	try
	 	{
	 		hMatrix=findHomographies(images);
	 	}
	 	catch (OutOfMemoryError e) 
		{
			return new Object[]{1, null};
		}
		
	 	if (hMatrix==null){return new Object[]{0, null};}
	 	
		System.gc();
		
		try
		{
			int[][] limits=findLimits(images, hMatrix);
			Bitmap mimage = drawImage(images, hMatrix, limits, panoQuality);
			return new Object[]{1, mimage};
		} catch (SingularMatrixException e) {
			return new Object[]{0, null};
		}

	}
}
