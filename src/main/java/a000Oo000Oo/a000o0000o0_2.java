package a000Oo000Oo;

import com.bumptech.glide.load.ResourceDecoder;

/**
 * Glide's ResourceDecoder under the shrunk name ConverterEntry uses for its factory.
 */
public interface a000o0000o0_2 extends ResourceDecoder {
}
