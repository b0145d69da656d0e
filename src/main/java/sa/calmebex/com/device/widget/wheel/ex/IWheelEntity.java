package sa.calmebex.com.device.widget.wheel.ex;

/*
	Wheel : Wheel Entity Interface
*/
public interface IWheelEntity 
{
	/*
		Get Entity To Show
	*/
	public String getWheelText();
}
