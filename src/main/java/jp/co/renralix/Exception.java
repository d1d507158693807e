/*
 * Declares checked exception types for the filter engine as static nested classes of one holder
 * class. They form three separate families, each rooted at a base class that extends
 * java.lang.Exception directly, so callers can catch a whole family with one clause or a single
 * cause by its subclass. The families are FilterEngineException, FilterEngineWrapperException and
 * OpenGLUtilitiesException, and none of them extends another, so catching one base class never
 * catches the other two. Each constructor only passes a message to its superclass and records no
 * cause.
 */
package jp.co.renralix;

/**
 * 例外ファイル
 * 
 */
public class Exception {
	/**
	 * Root of the filter engine family; the superclass is written fully qualified because the
	 * enclosing class is itself named Exception and would otherwise shadow java.lang.Exception.
	 */
	public static class FilterEngineException extends java.lang.Exception {
		public FilterEngineException(String message) {
			super(message);
		}
	}

	/**
	 * Every subclass of FilterEngineException below adds no state or behaviour, so only the type
	 * tells one cause from another.
	 */
	public static class FilterEngineInvalidEnumeratorException extends FilterEngineException {
		public FilterEngineInvalidEnumeratorException(String message) {
			super(message);
		}
	}

	public static class FilterEngineOutOfRangeException extends FilterEngineException {
		public FilterEngineOutOfRangeException(String message) {
			super(message);
		}
	}

	public static class FilterEngineBadAllocateException extends FilterEngineException {
		public FilterEngineBadAllocateException(String message) {
			super(message);
		}
	}

	public static class FilterEngineUnknownException extends FilterEngineException {
		public FilterEngineUnknownException(String message) {
			super(message);
		}
	}

	public static class FilterEngineJSONFormatException extends FilterEngineException {
		public FilterEngineJSONFormatException(String message) {
			super(message);
		}
	}

	public static class FilterEngineSocketException extends FilterEngineException {
		public FilterEngineSocketException(String message) {
			super(message);
		}
	}

	public static class FilterEngineJPEGException extends FilterEngineException {
		public FilterEngineJPEGException(String message) {
			super(message);
		}
	}

	public static class FilterEnginePNGException extends FilterEngineException {
		public FilterEnginePNGException(String message) {
			super(message);
		}
	}

	public static class FilterEngineLayerException extends FilterEngineException {
		public FilterEngineLayerException(String message) {
			super(message);
		}
	}

	public static class FilterEngineStopBufferOverFlowException extends FilterEngineException {
		public FilterEngineStopBufferOverFlowException(String message) {
			super(message);
		}
	}

	public static class FilterEngineUnsupportImageFormatException extends FilterEngineException {
		public FilterEngineUnsupportImageFormatException(String message) {
			super(message);
		}
	}

	public static class FilterEngineUnsupportColorFormatException extends FilterEngineException {
		public FilterEngineUnsupportColorFormatException(String message) {
			super(message);
		}
	}

	/**
	 * Root of a second family that is a sibling of FilterEngineException, not a subclass, so a
	 * catch of FilterEngineException does not catch these.
	 */
	public static class FilterEngineWrapperException extends java.lang.Exception {
		public FilterEngineWrapperException(String message) {
			super(message);
		}
	}

	/**
	 * Every subclass of FilterEngineWrapperException below only carries a message.
	 */
	public static class FilterEngineWrapperUnknownException extends FilterEngineWrapperException {
		public FilterEngineWrapperUnknownException(String message) {
			super(message);
		}
	}

	public static class FilterEngineWrapperBadAllocateException extends FilterEngineWrapperException {
		public FilterEngineWrapperBadAllocateException(String message) {
			super(message);
		}
	}

	public static class FilterEngineWrapperAssetsException extends FilterEngineWrapperException {
		public FilterEngineWrapperAssetsException(String message) {
			super(message);
		}
	}

	public static class FilterEngineWrapperNotFindMethodException extends FilterEngineWrapperException {
		public FilterEngineWrapperNotFindMethodException(String message) {
			super(message);
		}
	}

	public static class FilterEngineWrapperCanNotNewObjectException extends FilterEngineWrapperException {
		public FilterEngineWrapperCanNotNewObjectException(String message) {
			super(message);
		}
	}

	public static class FilterEngineWrapperUnsupportBitmapFormatException extends FilterEngineWrapperException {
		public FilterEngineWrapperUnsupportBitmapFormatException(String message) {
			super(message);
		}
	}

	public static class FilterEngineWrapperBitmapException extends FilterEngineWrapperException {
		public FilterEngineWrapperBitmapException(String message) {
			super(message);
		}
	}

	public static class FilterEngineWrapperInvalidEnumeratorException extends FilterEngineWrapperException {
		public FilterEngineWrapperInvalidEnumeratorException(String message) {
			super(message);
		}
	}

	public static class FilterEngineWrapperStringException extends FilterEngineWrapperException {
		public FilterEngineWrapperStringException(String message) {
			super(message);
		}
	}

	public static class FilterEngineWrapperArrayException extends FilterEngineWrapperException {
		public FilterEngineWrapperArrayException(String message) {
			super(message);
		}
	}

	public static class FilterEngineWrapperNotFindClassException extends FilterEngineWrapperException {
		public FilterEngineWrapperNotFindClassException(String message) {
			super(message);
		}
	}

	public static class FilterEngineWrapperNotFindStaticFieldException extends FilterEngineWrapperException {
		public FilterEngineWrapperNotFindStaticFieldException(String message) {
			super(message);
		}
	}

	/**
	 * Root of the third family, again extending java.lang.Exception directly and unrelated to the
	 * two filter engine roots.
	 */
	public static class OpenGLUtilitiesException extends java.lang.Exception {
		public OpenGLUtilitiesException(String message) {
			super(message);
		}
	}

	/**
	 * Every subclass of OpenGLUtilitiesException below only carries a message, as in the other two
	 * families.
	 */
	public static class OpenGLUtilitiesOutOfRangeException extends OpenGLUtilitiesException {
		public OpenGLUtilitiesOutOfRangeException(String message) {
			super(message);
		}
	}

	public static class OpenGLUtilitiesBadAllocateException extends OpenGLUtilitiesException {
		public OpenGLUtilitiesBadAllocateException(String message) {
			super(message);
		}
	}

	public static class OpenGLUtilitiesUnknownException extends OpenGLUtilitiesException {
		public OpenGLUtilitiesUnknownException(String message) {
			super(message);
		}
	}

	public static class OpenGLUtilitiesErrorException extends OpenGLUtilitiesException {
		public OpenGLUtilitiesErrorException(String message) {
			super(message);
		}
	}

	public static class OpenGLUtilitiesInvalidEnumeratorException extends OpenGLUtilitiesException {
		public OpenGLUtilitiesInvalidEnumeratorException(String message) {
			super(message);
		}
	}
}
