package com.dalrito.adboost.platform.air;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * An AIR context whose native functions are its subclass's public methods of the form
 * {@code FREObject name(FREContext, FREObject[])}, registered under the method name.
 */
public abstract class SimpleFREContext extends FREContext {

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		for (final Method method : getClass().getMethods()) {
			if (method.getReturnType() == FREObject.class
					&& !Modifier.isStatic(method.getModifiers())
					&& method.getParameterTypes().length == 2
					&& method.getParameterTypes()[0] == FREContext.class
					&& method.getParameterTypes()[1] == FREObject[].class) {
				functions.put(method.getName(), new FREFunction() {
					public FREObject call(FREContext ctx, FREObject[] args) {
						try {
							return (FREObject) method.invoke(SimpleFREContext.this, ctx, args);
						} catch (IllegalAccessException e) {
							throw new IllegalStateException(e);
						} catch (InvocationTargetException e) {
							Throwable cause = e.getCause();
							if (cause instanceof RuntimeException) throw (RuntimeException) cause;
							throw new RuntimeException(cause);
						}
					}
				});
			}
		}
		return functions;
	}

	@Override
	public void dispose() {}
}
