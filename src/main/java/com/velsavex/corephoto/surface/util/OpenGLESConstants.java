package com.velsavex.corephoto.surface.util;

/**
 * GLSL sources shared by the overlays. Each fragment template declares textureCoordinate and
 * inputImageTexture itself, then HEADERS, then the placeholders that an overlay replaces with its
 * operations' declarations (head), statements (body) and camera mapping (part). A placeholder is
 * a comment, so one that is left in place changes nothing.
 */
public class OpenGLESConstants {

	public static final String SHADER_HEAD_PLACER = "//SHADER_HEAD_PLACER\n";
	public static final String SHADER_BODY_PLACER = "//SHADER_BODY_PLACER\n";
	public static final String SHADER_PART_PLACER = "//SHADER_PART_PLACER\n";
	public static final String SHADER_PART_PLACER2 = "//SHADER_PART_PLACER2\n";

	/**
	 * The sample window (sX, sY, fW, fH), the extra texture units 1 to 7 and the running colour
	 * that every operation reads and writes.
	 */
	public static final String HEADERS =
			" uniform float sX;\n uniform float sY;\n uniform float fW;\n uniform float fH;\n"
			+ " uniform sampler2D inputImageTexture1;\n uniform sampler2D inputImageTexture2;\n"
			+ " uniform sampler2D inputImageTexture3;\n uniform sampler2D inputImageTexture4;\n"
			+ " uniform sampler2D inputImageTexture5;\n uniform sampler2D inputImageTexture6;\n"
			+ " uniform sampler2D inputImageTexture7;\n"
			+ " vec3 texel;\n float alpha;\n";

	/**
	 * The quad's corners run from -1 to 1; textureCoordinate maps them to the texture with t = 0 at
	 * the top row of the bitmap, textureCoordinate2 does the same after the transform, in screen
	 * space.
	 */
	public static final String SHADER_EDIT_VERT =
			"uniform mat4 uMVPMatrix;\n"
			+ "attribute vec4 vPosition;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "varying vec2 textureCoordinate2;\n"
			+ "void main() {\n"
			+ "  gl_Position = uMVPMatrix * vPosition;\n"
			+ "  textureCoordinate = vec2((vPosition.x + 1.0) * 0.5, (1.0 - vPosition.y) * 0.5);\n"
			+ "  textureCoordinate2 = vec2((gl_Position.x + 1.0) * 0.5, (1.0 - gl_Position.y) * 0.5);\n"
			+ "}\n";

	public static final String SHADER_EDIT_FRAG_TEMPLATE =
			"precision mediump float;\n"
			+ " varying vec2 textureCoordinate;\n"
			+ " uniform sampler2D inputImageTexture;\n"
			+ HEADERS
			+ SHADER_HEAD_PLACER
			+ "void main() { \n"
			+ "\tfloat coordX= sX+ textureCoordinate.s*fW;\n"
			+ "\tfloat coordY= sY+ textureCoordinate.t*fH;\n"
			+ " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
			+ " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n"
			+ SHADER_BODY_PLACER
			+ " gl_FragColor= vec4(texel, alpha); \n"
			+ "}\n";

	/**
	 * Camera frames come through an external OES texture on unit 0; SHADER_PART_PLACER takes the
	 * front or back camera mapping.
	 */
	public static final String SHADER_CAMERA_FRAG_TEMPLATE =
			"#extension GL_OES_EGL_image_external : require\n"
			+ " precision mediump float;\n"
			+ " varying vec2 textureCoordinate;\n"
			+ " uniform samplerExternalOES inputImageTexture;\n"
			+ " uniform float iGlobalTime;\n"
			+ HEADERS
			+ SHADER_HEAD_PLACER
			+ "void main() { \n"
			+ SHADER_PART_PLACER
			+ " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
			+ " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n"
			+ SHADER_BODY_PLACER
			+ " gl_FragColor= vec4(texel, alpha); \n"
			+ "}\n";

	/**
	 * The back camera's sensor lies on its side: s and t swap, and s is flipped.
	 */
	public static final String SHADER_PART_FOR_BACK_CAMERA =
			"float coordY= 1.0 - sX - textureCoordinate.s*fW;\n"
			+ "float coordX= sY+ textureCoordinate.t*fH;\n";

	/**
	 * The front camera is mirrored as well, so both axes are flipped.
	 */
	public static final String SHADER_PART_FOR_FRONT_CAMERA =
			"float coordY= 1.0 - sX - textureCoordinate.s*fW;\n"
			+ "float   coordX= 1.0 - sY - textureCoordinate.t*fH;\n";

	/**
	 * brt, sat and con of 1.0 leave the colour as it is.
	 */
	public static final String SHADER_PART_METHOD_CSB =
			" vec3 doContrastSaturationBrightness(vec3 color, float brt, float sat, float con) {\n"
			+ "  vec3 lumCoeff = vec3(0.2125, 0.7154, 0.0721);\n"
			+ "  vec3 brtColor = color * brt;\n"
			+ "  vec3 intensity = vec3(dot(brtColor, lumCoeff));\n"
			+ "  vec3 satColor = mix(intensity, brtColor, sat);\n"
			+ "  vec3 conColor = mix(vec3(0.5), satColor, con);\n"
			+ "  return clamp(conColor, 0.0, 1.0);\n"
			+ " }\n";

	/**
	 * Darkens towards the corners; 0.0 leaves the colour as it is.
	 */
	public static final String SHADER_PART_METHOD_VIGNETTE =
			" vec3 doVignette(vec3 color, float vignette) {\n"
			+ "  float d = distance(textureCoordinate, vec2(0.5, 0.5));\n"
			+ "  return color * (1.0 - vignette * smoothstep(0.3, 0.75, d));\n"
			+ " }\n";

	/**
	 * Adds a shift from -1.0 to 1.0 to each channel.
	 */
	public static final String SHADER_PART_METHOD_COLOR_BALANCE =
			" vec3 doColorBalance(vec3 color, float redShift, float greenShift, float blueShift) {\n"
			+ "  return clamp(color + vec3(redShift, greenShift, blueShift), 0.0, 1.0);\n"
			+ " }\n";

	/**
	 * A 5x5 Gaussian blur of the camera frame; SHADER_PART_PLACER2 takes the camera mapping
	 * offset by diffH and diffV. The template declares kernel, deltaH and deltaV.
	 */
	public static final String SHADER_PART_METHOD_BLUR =
			" vec3 blurPixel() {\n"
			+ "  kernel[0] = 0.0625; kernel[1] = 0.25; kernel[2] = 0.375; kernel[3] = 0.25; kernel[4] = 0.0625;\n"
			+ "  vec3 sum = vec3(0.0);\n"
			+ "  for (int i = 0; i < 5; i++) {\n"
			+ "   for (int j = 0; j < 5; j++) {\n"
			+ "    float diffH = float(i - 2) * deltaH;\n"
			+ "    float diffV = float(j - 2) * deltaV;\n"
			+ SHADER_PART_PLACER2
			+ "    sum += texture2D(inputImageTexture, vec2(coordX, coordY)).rgb * kernel[i] * kernel[j];\n"
			+ "   }\n"
			+ "  }\n"
			+ "  return sum;\n"
			+ " }\n";
}
