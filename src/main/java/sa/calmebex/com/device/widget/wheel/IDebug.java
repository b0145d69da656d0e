package sa.calmebex.com.device.widget.wheel;

/*
	Wheel : Debug Control Interface
*/
public interface IDebug
{
	/*
		Set Debug Flag True/False
	*/
	public void setDebug(boolean debug);
}
