<?xml version="1.0" encoding="utf-8"?>
<!-- Shows a call log backup (calls/call) as a table. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/calls">
    <html>
      <body>
        <h2>Calls (<xsl:value-of select="@count"/>)</h2>
        <table border="1">
          <tr><th>Name</th><th>Number</th><th>Type</th><th>Date</th><th>Duration (s)</th></tr>
          <xsl:for-each select="call">
            <tr>
              <td><xsl:value-of select="contact_name"/></td>
              <td><xsl:value-of select="number"/></td>
              <td><xsl:value-of select="type"/></td>
              <td><xsl:value-of select="readable_date"/></td>
              <td><xsl:value-of select="duration"/></td>
            </tr>
          </xsl:for-each>
        </table>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
