/*
 * Simulates a body moving along one axis between minPosition and maxPosition under constant
 * acceleration plus a friction term, bouncing at the ends and keeping part of its speed.
 * computePathDots builds from startDot a list of dots, each marking a stop or wall hit with its
 * time, position and outgoing velocity. getPosition and hasFinished build that list on their first
 * call and afterwards only read it. getPosition takes the last dot before the requested time and
 * applies s = v0*t + a*t²/2 from there, so setting changes after the first query only take effect
 * once computePathDots is called again.
 */
package com.ss.zcl.util;

import java.util.ArrayList;
import java.util.List;

public class CollisionManager {

	private double maxTime;	//停止的时间
	
	/**
	 * Set by computePathDots and never reset, so later queries reuse the list until
	 * computePathDots is called directly.
	 */
	private boolean hasComputePathDots;	
	private float minPosition = 0;
	private float maxPosition = 100;
	private float acceleration=-9.8f;			
	/**
	 * With the defaults, acceleration+friction is -10.8 while moving up and acceleration-friction
	 * is -8.8 while moving down, so friction opposes the motion either way.
	 */
	private float accelerationFriction = -1.0f;	
	private float collisionConsumeLeftVelocity = 0.8f;	//碰撞后保留原速度的比例
	private float maxZeroVelocity =0.01f;		//用于判断速度是否已接近0
	private List<PathDot> pathDots = new ArrayList<PathDot>();
	private PathDot startDot;
		
	public CollisionManager(){
		
	}
	
	/**
	 * @param startDot 起始点
	 */
	public CollisionManager(PathDot startDot){
		this.startDot=startDot;
	}
	
	public void clearPaths(){
		// Removes every dot except index 0, the start dot; hasComputePathDots stays true, so
		// queries keep reading the shortened list.
		for(int i=pathDots.size()-1;i>0;i--){
			pathDots.remove(i);
		}
	}
	
	/**
	 * 获得某一时刻的位置
	 * @param time
	 * @return
	 */
	public double getPosition(double time){
		if(!hasComputePathDots){		//说明点位还没有生成
			computePathDots();
		}
		if(time>maxTime){
			time=maxTime;
		}
		PathDot dot=null;
		int dotSize=pathDots.size();
		// Takes the dot before the first one later than the query, so dot i-1 starts the segment
		// that holds the time; at or past the last dot no match is found and the last dot is used.
		for(int i=1;i<dotSize;i++){			//循环时间列表，判断时间是否在两者之间
			PathDot t_dot=pathDots.get(i);
			if(t_dot.time>time){
				dot=pathDots.get(i-1);
				break;
			}
		}
		
		if(dot==null){			//为了防止dot为null出现异常
			dot=pathDots.get(pathDots.size()-1);
		}
		
		double accelerationUp=acceleration+accelerationFriction;
		double accelerationDown=acceleration-accelerationFriction;
		
		//根据速度的方向选择所用的加速度
		double t_acceleration=(dot.velocity>0)?accelerationUp:accelerationDown;
		// Example with defaults from a dot at position 0 moving up at 10: after t = 0.5, s =
		// 10*0.5 - 10.8*0.25/2 = 5 - 1.35 = 3.65.
		double t=time-dot.time;			//算距离  根据距离公式：S=v0t + 1/2*a*t^2
		double s=dot.velocity*t+t_acceleration*t*t/2;
		
		return dot.position+s;
	}
	
	/**
	 * 是否已经停止
	 * @param time
	 * @return
	 */
	public boolean hasFinished(double time){
		if(!hasComputePathDots){		//点位还没有生成时先计算
			computePathDots();
		}
		// Compares against the dot where the loop in computePathDots stopped, which is also
		// maxTime.
		boolean hasFinished=time>=pathDots.get(pathDots.size()-1).getTime();	//比较最后一个点的时间和给定的时间
		return hasFinished;
	}
	
	/**
	 * 真正的碰撞点计算的方法
	 */
	public void computePathDots(){
		hasComputePathDots=true;		//标注已经计算过一次
		// Starts a fresh list on each call, so startDot must be set beforehand; that same object
		// becomes the first dot.
		pathDots=new ArrayList<PathDot>();
		pathDots.add(startDot);						//第一个点是初始点
		PathDot oldDot=startDot;
		PathDot newDot;
		double t_acceleration;
		
		double accelerationUp=acceleration+accelerationFriction;
		double accelerationDown=acceleration-accelerationFriction;
		do{
			t_acceleration=oldDot.velocity>0?accelerationUp:accelerationDown;
			
			double t_s,t_t;
			// Moving up, the rise stops where speed reaches 0, after distance v²/(-2a) and time
			// -v/a; e.g. v = 10.8 and a = -10.8 give 5.4 units in 1 second.
			if(oldDot.velocity>0){		//如果有个初速度方向是正
				//速度减到0时运动的距离
				t_s=-oldDot.velocity*oldDot.velocity/t_acceleration/2;
				
				//下面是获得最终速度为0的时间值
				t_t=-oldDot.velocity/t_acceleration;
				
				// The segment then ends at the wall: with a < 0 both roots of a*t²+2*v0*t-2*s=0
				// are positive, and the smaller one is the first arrival.
				if(oldDot.position+t_s>maxPosition){		//范围判断
					//会碰到最大位置时，由 s = v0*t+1/2*a*t^2 求到达边界的时间
					
					t_s=maxPosition-oldDot.position;	//t_s变成离最大值的距离
					//解一元二次方程 a*t^2+2*v0*t-2*s=0 求时间t
					Equation eqution=new Equation(t_acceleration, 2*oldDot.velocity, -2*t_s);
					eqution.calculate();
					t_t=eqution.getLeftValue();	//获得时间值
				}
				
			}else{							//如果初速度方向是负的
				
				// Here s is zero or negative, so the two roots have opposite signs and the larger
				// one is the positive arrival time.
				if(t_acceleration<0){		//加速度为负时，一定会到达最小位置
					t_s=minPosition-oldDot.position;
					Equation eqution=new Equation(t_acceleration, 2*oldDot.velocity, -2*t_s);
					eqution.calculate();
					t_t=eqution.getRightValue();
				}else{
					// With positive acceleration a downward move may stop before the floor, so the
					// stop-or-wall test of the upward case is mirrored.
					t_s=-oldDot.velocity*oldDot.velocity/t_acceleration/2;
					t_t=-oldDot.velocity/t_acceleration;
					if(oldDot.position+t_s<minPosition){
						t_s=minPosition-oldDot.position;
						Equation eqution=new Equation(t_acceleration, 2*oldDot.velocity, -2*t_s);
						eqution.calculate();
						t_t=eqution.getLeftValue();
					}
				}
			}
			newDot=new PathDot();						//另外生成一个点的object
			newDot.setPosition(oldDot.position+t_s);	//新的位置值
			newDot.setTime(oldDot.time+t_t);			//新的时间值
			
			// End speed of the segment is v0 + a*t; it is reversed and scaled, e.g. reaching the
			// wall at 5 leaves at -4 with the default 0.8.
			newDot.setVelocity(-(oldDot.velocity+t_acceleration*t_t)*collisionConsumeLeftVelocity);	//将原速度乘消费的比例后并将初速度方向取反
			
			pathDots.add(newDot);
			oldDot=newDot;
		}while(	!(Math.abs(newDot.velocity)<maxZeroVelocity)	//速度绝对值还未接近0
				|| !(accelerationDown>0 ||(Math.abs(newDot.position-minPosition)<0.001)));	//或者加速度不为正且位置未接近最小位置
		 
		// The loop stops once the outgoing speed is below maxZeroVelocity and either
		// accelerationDown is positive or the body is within 0.001 of minPosition; the last dot's
		// time then caps getPosition.
		maxTime=newDot.time;
	}
	
	/**
	 * One breakpoint of the path: the position and time where a segment starts and the velocity
	 * leaving that point.
	 */
	public static class PathDot{
		private double velocity;	//速度
		private double position;	//位置
		private double time;		//时间
		
		public PathDot(){
			
		}
		
		public PathDot(double velocity,double position,double time){
			this.velocity=velocity;
			this.position=position;
			this.time=time;
		}
		
		public double getVelocity() {
			return velocity;
		}
		public void setVelocity(double velocity) {
			this.velocity = velocity;
		}
		public double getPosition() {
			return position;
		}
		public void setPosition(double position) {
			this.position = position;
		}
		public double getTime() {
			return time;
		}
		public void setTime(double time) {
			this.time = time;
		}

		@Override
		public String toString() {
			return "PathDot [velocity=" + velocity + ", position=" + position
					+ ", time=" + time + "]";
		}
	}
	
	/**
	 * Solves a*x²+b*x+c=0 from the discriminant; calculate must run before the root getters, and a
	 * must be nonzero since every branch divides by 2a.
	 */
	public static class Equation
	{

		
	    int type;
	        //0代表方程只有一个实根；1代表方程有两个不相等的实根；2代表方程有两个复数根
	    
	    double a,b,c;
	    double x1,x2;
	    double r,v;
	        //a:二次系数
	        //b:一次系数
	        //c:常数项
	    
	    public double getLeftValue(){
	    	// Roots are ordered by value because for negative a the '+' root x1 is the smaller
	    	// one.
	    	return x1<=x2?x1:x2;
	    }
	    
	    public double getRightValue(){
	    	return x1>=x2?x1:x2;
	    }
	    
	    public Equation(double a,double b,double c)
	    {
	        this.a = a;
	        this.b = b;
	        this.c = c;
	    }
	    
	    private double delta()
	    {
	    	//x^2 *a + b*x + c=0
	        return b * b - 4 * a * c;
	    }

	    public void calculate()
	    {
	        double d = delta();
	        // A discriminant within 1e-5 of zero counts as a double root, absorbing rounding
	        // error.
	        if (Math.abs(d) < 1e-5)
	        {
	            type = 0;
	            x1 = -b / (2 * a);
	            x2 = x1;
	        }
	        else if (d > 0)
	        {
	            type = 1;
	            x1 = (-b + Math.sqrt(d)) / (2 * a);
	            x2 = (-b - Math.sqrt(d)) / (2 * a);
	        }
	        else
	        {
	            type = 2;
	            r = -b / (2 * a);
	            v = Math.sqrt(-d) / (2 * a);
	        }
	    }
	    
	    public void showResult()
	    {
	        switch (type)
	        {
	            case 0:
	                System.out.println("方程只有一个实根，x1 = x2 = " + x1);
	                break;
	            case 1:
	                System.out.println("方程有两个实根，分别是：x1 =" + x1 + "\tx2=" + x2);
	                break;
	            case 2:
	                System.out.println("方程有两个复数根，分别是：" + r + "+" + v + "i,\t" + r + "-" + v + "i");
	                break;
	        }
	    }
	}
	
	public float getMinPosition() {
		return minPosition;
	}

	public void setMinPosition(float minPosition) {
		this.minPosition = minPosition;
	}

	public float getMaxPosition() {
		return maxPosition;
	}

	public void setMaxPosition(float maxPosition) {
		this.maxPosition = maxPosition;
	}

	public float getAcceleration() {
		return acceleration;
	}

	public void setAcceleration(float acceleration) {
		this.acceleration = acceleration;
	}

	public PathDot getStartDot() {
		return startDot;
	}

	public List<PathDot> getPathDots() {
		return pathDots;
	}
	
	public float getCollisionConsumeLeftVelocity() {
		return collisionConsumeLeftVelocity;
	}

	public void setCollisionConsumeLeftVelocity(float collisionConsumeLeftVelocity) {
		this.collisionConsumeLeftVelocity = collisionConsumeLeftVelocity;
	}

	public float getMaxZeroVelocity() {
		return maxZeroVelocity;
	}

	public void setMaxZeroVelocity(float maxZeroVelocity) {
		this.maxZeroVelocity = maxZeroVelocity;
	}

	public float getAccelerationFriction() {
		return accelerationFriction;
	}

	public void setAccelerationFriction(float accelerationFriction) {
		this.accelerationFriction = accelerationFriction;
	}
	
	public void setStartDot(PathDot startDot) {
		this.startDot = startDot;
	}
	
}
