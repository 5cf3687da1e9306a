// Plain stand-in for the platform: the ways a form is shown.
package kd.bos.form;

public enum ShowType {
	NewTabPage
}
