package com.zalleria.utility;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Base64OutputStream extends FilterOutputStream
{
    private boolean   encodeMode;
    private boolean   suspendEncoding;
    private byte[] b4;             // Scratch used in a few places
    private boolean   breakLines;       // Break lines at less than 80 characters
    private byte[] buffer;         // Small buffer holding converted data
    private int       bufferLength;
    private int       bufferPos;
    private int       lineLength;
    private int       options;     // Record options used to create the stream.
    private byte[]    decodabet;

    
    public Base64OutputStream( OutputStream out, int options) {
        super(out);
        
        this.breakLines   = (options & 8) != 0;
        this.encodeMode   = (options & 1) != 0;
        this.bufferLength = encodeMode ? 3 : 4;
        this.buffer       = new byte[ bufferLength ];
        this.bufferPos     = 0;
        this.lineLength   = 0;
        this.suspendEncoding = false;
        this.b4           = new byte[4];
        this.options      = options;
        this.decodabet    = ByteCodec.getDecodabet( options );
    }
   
    @Override
    public final void write(int theByte) throws IOException {
        
        // Encode?
        if( encodeMode) {
            buffer[bufferPos++] = (byte)theByte;
            if( bufferPos >= bufferLength  )
            {   // Enough to encode.
                
                out.write( ByteCodec.encode3to4( b4, buffer, bufferLength, options ));
                
                lineLength += 4;
                if( breakLines && lineLength >= 76 )
                {
                    out.write( 10 );
                    lineLength = 0;
                }   // end if: end of output line
                
                bufferPos = 0;
            }   // end if: enough to output
        }   // end if: encoding
        
        
        // Else, Decoding
        else
        {
            // Meaningful Base64 character?
            if( decodabet[ theByte & 0x7f ] > -5 )
            {
                buffer[ bufferPos++ ] = (byte)theByte;
                if( bufferPos >= bufferLength )
                {   // Enough to output.
                    
                    int len = ByteCodec.decode4to3( buffer, 0, b4, 0, options );
                    out.write( b4, 0, len );
                    bufferPos = 0;
                }   // end if: enough to output
            }   // end if: meaningful base64 character
            else if( decodabet[ theByte & 0x7f ] != -5 )
            {
                throw new IOException( "Invalid character in Base64 data." );
            }   // end else: not white space either
        }   // end else: decoding
    }   // end write
    
   
    @Override
    public final void write( byte[] theBytes, int off, int len ) throws IOException
    {
        for( int i = 0; i < len; i++ )
        {
            write( theBytes[ off + i] );
        }   // for: each byte written
        
    }   // end write


    @Override
    public void close() throws IOException
    {
        // Encode what is left of the last group, padded with '='.
        if( encodeMode && bufferPos > 0 )
        {
            out.write( ByteCodec.encode3to4( b4, buffer, bufferPos, options ) );
            bufferPos = 0;
        }   // end if: buffered bytes
        super.close();
    }   // end close
}
