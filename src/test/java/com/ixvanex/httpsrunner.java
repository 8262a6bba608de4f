package com.ixvanex;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

//android-all 自带旧的 org.apache.http.conn.ssl, 与 httpclient 4.5 混用时 https 不能连接: 这个包整个取自 httpclient
public class httpsrunner extends RobolectricTestRunner {
	public httpsrunner(Class<?> c) throws InitializationError {
		super(c);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		//列出这个类, 使配置不同于别的测试, 不共用它们的 sandbox
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http")
			.doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
	}
}
