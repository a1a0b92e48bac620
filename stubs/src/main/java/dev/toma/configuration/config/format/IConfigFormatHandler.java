// Stand-in for Configuration's file format: its file extension.
package dev.toma.configuration.config.format;

public interface IConfigFormatHandler {
    String fileExtension();
}
