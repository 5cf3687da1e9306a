// Plain stand-in for the platform: where a knowledge search is made from.
package kd.bos.sysint.servicehelper.constant;

public enum LocationConst {
	PAGE_HELP("pagehelp");

	private final String code;

	LocationConst(String code) {
		this.code = code;
	}

	public String code() {
		return code;
	}
}
