package com.hcl.rsarte.art.exporter;

public class CppCodeFormatter {


    /**
     * Formats the given C++ code by adding proper indentation levels
     * based on the level of nesting within curly braces. Special handling
     * is applied for access specifiers (`public`, `private`, etc.) to
     * ensure they are properly aligned within blocks.
     *
     * @param code The raw C++ code to be formatted.
     * @return The formatted C++ code with appropriate indentation and structure.
     */
    public static String formatCppCode(String code) {
        StringBuilder formattedCode = new StringBuilder();
        // Starts at 1, so the whole body sits one level in from the opening backtick.
        int indentLevel = 1;
        String indent = Uml2ArtExporterConfigs.getIndent();

        boolean inAccessSpecifierBlock = false;
        boolean contentWritten = false;

        // Add a starting backtick to signify the beginning of the code
        formattedCode.append("`").append("\n");

        // Split the code into lines for iterative processing
        String[] lines = code.split("\\r?\\n");

        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();

            // Preserve empty lines with current indentation
            if (line.isEmpty()) {
                formattedCode.append(indent.repeat(indentLevel)).append("\n");
                continue;
            }

            // Handle access specifiers (`public`, `private`, `protected`)
            if (line.matches("^(public|private|protected):$")) {
                // If content was written after a previous access specifier, reduce indent level
                if (inAccessSpecifierBlock && contentWritten) {
                    indentLevel--;
                }
                formattedCode.append(indent.repeat(indentLevel)).append(line).append("\n");
                inAccessSpecifierBlock = true;
                contentWritten = false;
                continue;
            }

            // Increase indent level if new content starts after an access specifier
            if (inAccessSpecifierBlock && !contentWritten) {
                indentLevel++;
                contentWritten = true;
            }

            // Reset indent level and access specifier state for definitions ending with `};`
            if (line.startsWith("};")) {
                indentLevel = 1;
                inAccessSpecifierBlock = false;
                contentWritten = false;
            }

            // Decrease indent level for closing braces or definitions ending with `};`, so the
            // brace lines up with its opening line
            if (line.startsWith("}") || line.startsWith("};") || line.equals("};")) {
                // The clamp keeps a stray closing brace from pushing the level below one indent.
                indentLevel = Math.max(1, indentLevel - 1);
            }

            // Append the current line with appropriate indentation
            formattedCode.append(indent.repeat(indentLevel)).append(line).append("\n");

            // Increase indent level for blocks ending with `{`
            if (line.endsWith("{")) {
                indentLevel++;
            }
        }

        // Add an ending backtick to signify the end of the code
        formattedCode.append("`");

        return formattedCode.toString();
    }
}
