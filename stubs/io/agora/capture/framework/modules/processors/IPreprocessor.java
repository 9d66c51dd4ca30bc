// Stand-in for Agora's camera capture kit (not served by any registry): a frame preprocessor.
package io.agora.capture.framework.modules.processors;

public interface IPreprocessor {
}
