// Plain stand-in for the platform: sends an action to the client.
package kd.bos.form;

public interface IClientViewProxy {
	void addAction(String name, Object param);
}
