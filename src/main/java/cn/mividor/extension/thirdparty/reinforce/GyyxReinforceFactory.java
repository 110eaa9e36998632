/*
 * Creates a reinforce product by appending the channel's class name to this package and creating
 * that class reflectively through its no-argument constructor.
 */
package cn.mividor.extension.thirdparty.reinforce;

import cn.mividor.extension.thirdparty.IGyyxBaseBean;

/**
 * SDK中的加固接口，是SDK所有加固功能的入口，
 * 使用工厂模式，产生实例对象
 * 
 */
public class GyyxReinforceFactory {
	public GyyxReinforceBaseProduct newInstance(IGyyxBaseBean o) {
		// The bean must be a ReinforceBean; any other IGyyxBaseBean throws ClassCastException
		// here, outside the try.
		ReinforceBean reinforcebean = (ReinforceBean) o;
		String packageName = "cn.mividor.extension.thirdparty.reinforce.";
		switch (reinforcebean.getReinforceChannel()) {

		case BANGCLE:
			packageName += reinforcebean.getReinforceChannel().getClassName();
			break;
		// Channels not listed leave only the package prefix, so loading fails and null is
		// returned.
		default:
			break;
		}
		GyyxReinforceBaseProduct reinforce = null;
		try {
			Class<?> reinforceProduct = Class.forName(packageName);
			reinforce = (GyyxReinforceBaseProduct) reinforceProduct
					.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reinforce;
	}
}
